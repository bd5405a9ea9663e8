/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeDetImposto {

	private String vItem12741;
	private CFeInfCFeDetImpostoICMS ICMS;
	private CFeInfCFeDetImpostoPIS PIS;
	private Object PISST;
	private CFeInfCFeDetImpostoCOFINS COFINS;
	private Object COFINSST;
	private Object ISSQN;

	public CFeInfCFeDetImposto(String vItem12741, CFeInfCFeDetImpostoICMS ICMS, CFeInfCFeDetImpostoPIS PIS, Object PISST, CFeInfCFeDetImpostoCOFINS COFINS, Object COFINSST, Object ISSQN) {
		this.vItem12741 = vItem12741;
		this.ICMS = ICMS;
		this.PIS = PIS;
		this.PISST = PISST;
		this.COFINS = COFINS;
		this.COFINSST = COFINSST;
		this.ISSQN = ISSQN;
	}

}
