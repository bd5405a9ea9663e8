/*
 * One payment entry of pgto, with cMP and vMP as raw strings. Pgto keeps one MP for each repeated
 * element.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class MP {

	@XmlElement(name="cMP")
	private String cMP;

	@XmlElement(name="vMP")
	private String vMP;

	public String getcMP() {
		return cMP;
	}

	public String getvMP() {
		return vMP;
	}

}
