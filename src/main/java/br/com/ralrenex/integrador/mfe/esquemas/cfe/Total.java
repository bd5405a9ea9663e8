/*
 * Totals vCFe and vCFeLei12741 as raw strings. The cancellation reuses this class. Where
 * vCFeLei12741 is absent, as in the tests, it reads as null.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Totals block, shared with the cancellation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Total {

	@XmlElement(name="vCFe")
	private String vCFe;

	@XmlElement(name="vCFeLei12741")
	private String vCFeLei12741;

	public String getvCFe() {
		return vCFe;
	}

	public String getvCFeLei12741() {
		return vCFeLei12741;
	}

}
