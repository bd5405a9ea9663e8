/*
 * Binds nserieSAT, nCFe, dEmi, hEmi and assinaturaQRCODE as raw text, with no date or number
 * parsing. The cancellation XML in the tests has no assinaturaQRCODE, which then reads as null.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Identification block, shared with the cancellation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Ide {

	@XmlElement(name="nserieSAT")
	private String nserieSAT;

	@XmlElement(name="nCFe")
	private String nCFe;

	@XmlElement(name="dEmi")
	private String dEmi;

	@XmlElement(name="hEmi")
	private String hEmi;

	@XmlElement(name="assinaturaQRCODE")
	private String assinaturaQRCODE;

	public String getNserieSAT() {
		return nserieSAT;
	}

	public String getnCFe() {
		return nCFe;
	}

	public String getdEmi() {
		return dEmi;
	}

	public String gethEmi() {
		return hEmi;
	}

	public String getAssinaturaQRCODE() {
		return assinaturaQRCODE;
	}

}
