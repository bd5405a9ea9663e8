/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeDest {

	private String CNPJ;
	private String CPF;
	private String xNome;

	public CFeInfCFeDest(String CNPJ, String CPF, String xNome) {
		this.CNPJ = CNPJ;
		this.CPF = CPF;
		this.xNome = xNome;
	}

}
