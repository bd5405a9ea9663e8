/*
 * Payment block of the sale. Every MP child becomes one list entry, in document order.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Pgto {

	@XmlElement(name="MP")
	private List<MP> mp;

	public List<MP> getMp() {
		return mp;
	}

}
