/*
 * Root binding for a cancellation. Only an XML whose root is CFeCanc unmarshals into it, and its
 * infCFe is the cancellation's own InfCFe, not the sale's.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfecanc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Cancellation CF-e as issued by the device.
 */
@XmlRootElement(name="CFeCanc")
@XmlAccessorType(XmlAccessType.FIELD)
public class CFeCanc {

	@XmlElement(name="infCFe")
	private InfCFe infCFe;

	public InfCFe getInfCFe() {
		return infCFe;
	}

}
