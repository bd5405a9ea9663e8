/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="CFe")
public class CFe {

	private CFeInfCFe infCFe;
	private Object Signature;

	private CFe() {
	}

	public CFe(CFeInfCFe infCFe, Object Signature) {
		this.infCFe = infCFe;
		this.Signature = Signature;
	}

}
