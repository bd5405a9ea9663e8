/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeTotal {

	private Object ICMSTot;
	private String vCFe;
	private Object ISSQNtot;
	private CFeInfCFeTotalDescAcrEntr DescAcrEntr;
	private String vCFeLei12741;

	public CFeInfCFeTotal(Object ICMSTot, String vCFe, Object ISSQNtot, CFeInfCFeTotalDescAcrEntr DescAcrEntr, String vCFeLei12741) {
		this.ICMSTot = ICMSTot;
		this.vCFe = vCFe;
		this.ISSQNtot = ISSQNtot;
		this.DescAcrEntr = DescAcrEntr;
		this.vCFeLei12741 = vCFeLei12741;
	}

}
