/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeDetProd {

	private String cProd;
	private String cEAN;
	private String xProd;
	private String NCM;
	private String CFOP;
	private String uCom;
	private String qCom;
	private String vUnCom;
	private String vProd;
	private String indRegra;
	private String vDesc;
	private String vOutro;
	private String vItem;
	private String vRatDesc;
	private String vRatAcr;
	private Object obsFiscoDet;

	public CFeInfCFeDetProd(String cProd, String cEAN, String xProd, String NCM, String CFOP, String uCom, String qCom, String vUnCom, String vProd, String indRegra, String vDesc, String vOutro, String vItem, String vRatDesc, String vRatAcr, Object obsFiscoDet) {
		this.cProd = cProd;
		this.cEAN = cEAN;
		this.xProd = xProd;
		this.NCM = NCM;
		this.CFOP = CFOP;
		this.uCom = uCom;
		this.qCom = qCom;
		this.vUnCom = vUnCom;
		this.vProd = vProd;
		this.indRegra = indRegra;
		this.vDesc = vDesc;
		this.vOutro = vOutro;
		this.vItem = vItem;
		this.vRatDesc = vRatDesc;
		this.vRatAcr = vRatAcr;
		this.obsFiscoDet = obsFiscoDet;
	}

}
