/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.cancelamento;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="CFeCanc")
public class CFeCanc {

	private CFeCancInfCFe infCFe;
	private Object Signature;

	private CFeCanc() {
	}

	public CFeCanc(CFeCancInfCFe infCFe, Object Signature) {
		this.infCFe = infCFe;
		this.Signature = Signature;
	}

}
