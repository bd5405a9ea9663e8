/*
 * Product data of an item: cProd, xProd, qCom, uCom, vUnCom and vProd, each the raw element text.
 * Quantities and values stay strings such as 1.0000 and 1.00, with a dot as decimal separator, so
 * any arithmetic must parse them first.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Prod {

	@XmlElement(name="cProd")
	private String cProd;

	@XmlElement(name="xProd")
	private String xProd;

	@XmlElement(name="qCom")
	private String qCom;

	@XmlElement(name="uCom")
	private String uCom;

	@XmlElement(name="vUnCom")
	private String vUnCom;

	@XmlElement(name="vProd")
	private String vProd;

	public String getcProd() {
		return cProd;
	}

	public String getxProd() {
		return xProd;
	}

	public String getqCom() {
		return qCom;
	}

	public String getuCom() {
		return uCom;
	}

	public String getvUnCom() {
		return vUnCom;
	}

	public String getvProd() {
		return vProd;
	}

}
