/*
 * One sale item: the nItem attribute plus the prod and imposto blocks. InfCFe keeps one Det for
 * each repeated det element, in document order.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Det {

	@XmlAttribute(name="nItem")
	private String nItem;

	@XmlElement(name="prod")
	private Prod prod;

	@XmlElement(name="imposto")
	private Imposto imposto;

	public String getnItem() {
		return nItem;
	}

	public Prod getProd() {
		return prod;
	}

	public Imposto getImposto() {
		return imposto;
	}

}
