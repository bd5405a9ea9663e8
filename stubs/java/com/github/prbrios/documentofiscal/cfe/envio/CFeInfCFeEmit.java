/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeEmit {

	private String CNPJ;
	private String xNome;
	private String xFant;
	private Object enderEmit;
	private String IE;
	private String IM;
	private String cRegTrib;
	private String cRegTribISSQN;
	private String indRatISSQN;

	public CFeInfCFeEmit(String CNPJ, String xNome, String xFant, Object enderEmit, String IE, String IM, String cRegTrib, String cRegTribISSQN, String indRatISSQN) {
		this.CNPJ = CNPJ;
		this.xNome = xNome;
		this.xFant = xFant;
		this.enderEmit = enderEmit;
		this.IE = IE;
		this.IM = IM;
		this.cRegTrib = cRegTrib;
		this.cRegTribISSQN = cRegTribISSQN;
		this.indRatISSQN = indRatISSQN;
	}

}
