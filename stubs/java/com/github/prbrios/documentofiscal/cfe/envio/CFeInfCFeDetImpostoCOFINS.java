/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeDetImpostoCOFINS {

	private Object COFINSAliq;
	private Object COFINSQtde;
	private Object COFINSNT;
	private CFeInfCFeDetImpostoCOFINSCOFINSSN COFINSSN;
	private Object COFINSOutr;

	public CFeInfCFeDetImpostoCOFINS(Object COFINSAliq, Object COFINSQtde, Object COFINSNT, CFeInfCFeDetImpostoCOFINSCOFINSSN COFINSSN, Object COFINSOutr) {
		this.COFINSAliq = COFINSAliq;
		this.COFINSQtde = COFINSQtde;
		this.COFINSNT = COFINSNT;
		this.COFINSSN = COFINSSN;
		this.COFINSOutr = COFINSOutr;
	}

}
