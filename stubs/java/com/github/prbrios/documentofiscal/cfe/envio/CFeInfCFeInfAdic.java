/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeInfAdic {

	private String infCpl;
	private Object obsFisco;

	public CFeInfCFeInfAdic(String infCpl, Object obsFisco) {
		this.infCpl = infCpl;
		this.obsFisco = obsFisco;
	}

}
