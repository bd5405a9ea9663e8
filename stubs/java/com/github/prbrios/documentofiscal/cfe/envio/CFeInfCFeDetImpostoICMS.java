/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeDetImpostoICMS {

	private Object ICMS00;
	private Object ICMS40;
	private CFeInfCFeDetImpostoICMSICMSSN102 ICMSSN102;
	private Object ICMSSN900;

	public CFeInfCFeDetImpostoICMS(Object ICMS00, Object ICMS40, CFeInfCFeDetImpostoICMSICMSSN102 ICMSSN102, Object ICMSSN900) {
		this.ICMS00 = ICMS00;
		this.ICMS40 = ICMS40;
		this.ICMSSN102 = ICMSSN102;
		this.ICMSSN900 = ICMSSN900;
	}

}
