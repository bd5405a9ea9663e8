/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFePgtoMP {

	private String cMP;
	private String vMP;
	private String cAdmC;

	public CFeInfCFePgtoMP(String cMP, String vMP, String cAdmC) {
		this.cMP = cMP;
		this.vMP = vMP;
		this.cAdmC = cAdmC;
	}

}
