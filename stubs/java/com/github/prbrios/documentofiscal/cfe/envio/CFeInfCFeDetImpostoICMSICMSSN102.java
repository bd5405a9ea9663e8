/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeDetImpostoICMSICMSSN102 {

	private String Orig;
	private String CSOSN;

	public CFeInfCFeDetImpostoICMSICMSSN102(String Orig, String CSOSN) {
		this.Orig = Orig;
		this.CSOSN = CSOSN;
	}

}
