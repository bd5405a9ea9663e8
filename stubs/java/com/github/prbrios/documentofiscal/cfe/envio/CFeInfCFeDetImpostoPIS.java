/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeDetImpostoPIS {

	private Object PISAliq;
	private Object PISQtde;
	private Object PISNT;
	private CFeInfCFeDetImpostoPISPISSN PISSN;
	private Object PISOutr;

	public CFeInfCFeDetImpostoPIS(Object PISAliq, Object PISQtde, Object PISNT, CFeInfCFeDetImpostoPISPISSN PISSN, Object PISOutr) {
		this.PISAliq = PISAliq;
		this.PISQtde = PISQtde;
		this.PISNT = PISNT;
		this.PISSN = PISSN;
		this.PISOutr = PISOutr;
	}

}
