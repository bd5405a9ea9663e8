package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sale CF-e as issued by the device. Only what the receipt extract prints is bound; the root
 * must be exactly CFe, so a cancellation does not parse as a sale.
 */
@XmlRootElement(name="CFe")
@XmlAccessorType(XmlAccessType.FIELD)
public class CFe {

	@XmlElement(name="infCFe")
	private InfCFe infCFe;

	public InfCFe getInfCFe() {
		return infCFe;
	}

}
