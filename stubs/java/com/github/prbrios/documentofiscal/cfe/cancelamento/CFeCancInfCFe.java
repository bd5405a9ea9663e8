/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.cancelamento;

import javax.xml.bind.annotation.XmlAttribute;

public class CFeCancInfCFe {

	@XmlAttribute
	private String Id;
	@XmlAttribute
	private String versao;
	@XmlAttribute
	private String chCanc;
	private String dEmi;
	private String hEmi;
	private CFeCancInfCFeIde ide;
	private CFeCancInfCFeEmit emit;
	private CFeCancInfCFeDest dest;
	private CFeCancInfCFeTotal total;
	private Object infAdic;

	public CFeCancInfCFe(String Id, String versao, String chCanc, String dEmi, String hEmi, CFeCancInfCFeIde ide, CFeCancInfCFeEmit emit, CFeCancInfCFeDest dest, CFeCancInfCFeTotal total, Object infAdic) {
		this.Id = Id;
		this.versao = versao;
		this.chCanc = chCanc;
		this.dEmi = dEmi;
		this.hEmi = hEmi;
		this.ide = ide;
		this.emit = emit;
		this.dest = dest;
		this.total = total;
		this.infAdic = infAdic;
	}

}
