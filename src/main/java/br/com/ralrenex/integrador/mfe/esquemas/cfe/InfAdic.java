/*
 * Binds only infCpl of infAdic. Any other child is ignored by the unmarshaller.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class InfAdic {

	@XmlElement(name="infCpl")
	private String infCpl;

	public String getInfCpl() {
		return infCpl;
	}

}
