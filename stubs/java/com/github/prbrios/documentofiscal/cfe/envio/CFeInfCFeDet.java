/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

import javax.xml.bind.annotation.XmlAttribute;

public class CFeInfCFeDet {

	@XmlAttribute
	private String nItem;
	private CFeInfCFeDetProd prod;
	private CFeInfCFeDetImposto imposto;
	private String infAdProd;

	public CFeInfCFeDet(String nItem, CFeInfCFeDetProd prod, CFeInfCFeDetImposto imposto, String infAdProd) {
		this.nItem = nItem;
		this.prod = prod;
		this.imposto = imposto;
		this.infAdProd = infAdProd;
	}

}
