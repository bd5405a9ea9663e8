/*
 * Address fields of enderEmit, each read from the child element named in its annotation. JAXB
 * fills them directly through field access, so there are no setters. A missing child leaves its
 * getter returning null.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class EnderEmit {

	@XmlElement(name="xLgr")
	private String xLgr;

	@XmlElement(name="nro")
	private String nro;

	@XmlElement(name="xBairro")
	private String xBairro;

	@XmlElement(name="xMun")
	private String xMun;

	@XmlElement(name="CEP")
	private String cep;

	public String getxLgr() {
		return xLgr;
	}

	public String getNro() {
		return nro;
	}

	public String getxBairro() {
		return xBairro;
	}

	public String getxMun() {
		return xMun;
	}

	public String getCep() {
		return cep;
	}

}
