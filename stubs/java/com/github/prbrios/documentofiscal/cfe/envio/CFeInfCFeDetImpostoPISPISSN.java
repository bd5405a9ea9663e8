/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeDetImpostoPISPISSN {

	private String CST;

	public CFeInfCFeDetImpostoPISPISSN(String CST) {
		this.CST = CST;
	}

}
