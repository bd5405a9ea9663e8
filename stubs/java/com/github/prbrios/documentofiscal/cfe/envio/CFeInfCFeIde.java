/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal.cfe.envio;

public class CFeInfCFeIde {

	private String cUF;
	private String cNF;
	private String mod;
	private String nserieSAT;
	private String nCFe;
	private String dEmi;
	private String hEmi;
	private String cDV;
	private String tpAmb;
	private String CNPJ;
	private String signAC;
	private String assinaturaQRCODE;
	private String numeroCaixa;

	public CFeInfCFeIde(String cUF, String cNF, String mod, String nserieSAT, String nCFe, String dEmi, String hEmi, String cDV, String tpAmb, String CNPJ, String signAC, String assinaturaQRCODE, String numeroCaixa) {
		this.cUF = cUF;
		this.cNF = cNF;
		this.mod = mod;
		this.nserieSAT = nserieSAT;
		this.nCFe = nCFe;
		this.dEmi = dEmi;
		this.hEmi = hEmi;
		this.cDV = cDV;
		this.tpAmb = tpAmb;
		this.CNPJ = CNPJ;
		this.signAC = signAC;
		this.assinaturaQRCODE = assinaturaQRCODE;
		this.numeroCaixa = numeroCaixa;
	}

}
