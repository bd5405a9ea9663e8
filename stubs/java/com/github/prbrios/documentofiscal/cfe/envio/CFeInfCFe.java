/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

public class CFeInfCFe {

	@XmlAttribute
	private String versao;
	@XmlAttribute
	private String versaoDadosEnt;
	@XmlAttribute
	private String versaoSB;
	@XmlAttribute
	private String Id;
	private CFeInfCFeIde ide;
	private CFeInfCFeEmit emit;
	private CFeInfCFeDest dest;
	private CFeInfCFeEntrega entrega;
	private List<CFeInfCFeDet> det;
	private CFeInfCFeTotal total;
	private CFeInfCFePgto pgto;
	private CFeInfCFeInfAdic infAdic;

	public CFeInfCFe(String versao, String versaoDadosEnt, String versaoSB, String Id, CFeInfCFeIde ide, CFeInfCFeEmit emit, CFeInfCFeDest dest, CFeInfCFeEntrega entrega, List<CFeInfCFeDet> det, CFeInfCFeTotal total, CFeInfCFePgto pgto, CFeInfCFeInfAdic infAdic) {
		this.versao = versao;
		this.versaoDadosEnt = versaoDadosEnt;
		this.versaoSB = versaoSB;
		this.Id = Id;
		this.ide = ide;
		this.emit = emit;
		this.dest = dest;
		this.entrega = entrega;
		this.det = det;
		this.total = total;
		this.pgto = pgto;
		this.infAdic = infAdic;
	}

}
