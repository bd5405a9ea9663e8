/*
 * Binds the CNPJ, xNome, IE and enderEmit children of emit. Values are kept as the raw strings of
 * the XML, and any masking or formatting is left to the code that prints them.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Issuer block, shared with the cancellation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Emit {

	@XmlElement(name="CNPJ")
	private String cnpj;

	@XmlElement(name="xNome")
	private String xNome;

	@XmlElement(name="IE")
	private String ie;

	@XmlElement(name="enderEmit")
	private EnderEmit enderEmit;

	public String getCnpj() {
		return cnpj;
	}

	public String getxNome() {
		return xNome;
	}

	public String getIe() {
		return ie;
	}

	public EnderEmit getEnderEmit() {
		return enderEmit;
	}

}
