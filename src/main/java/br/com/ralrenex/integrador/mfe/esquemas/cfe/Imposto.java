/*
 * Item tax block holding only vItem12741. An empty imposto element, as in the tests, gives an
 * Imposto whose getter returns null.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Imposto {

	@XmlElement(name="vItem12741")
	private String vItem12741;

	public String getvItem12741() {
		return vItem12741;
	}

}
