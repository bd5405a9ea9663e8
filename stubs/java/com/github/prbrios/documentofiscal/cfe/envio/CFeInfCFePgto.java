/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

import java.util.List;

public class CFeInfCFePgto {

	private List<CFeInfCFePgtoMP> MP;
	private String vTroco;

	public CFeInfCFePgto(List<CFeInfCFePgtoMP> MP, String vTroco) {
		this.MP = MP;
		this.vTroco = vTroco;
	}

}
