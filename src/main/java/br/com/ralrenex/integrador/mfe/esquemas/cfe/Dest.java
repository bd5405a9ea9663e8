/*
 * Binds the CPF and CNPJ children of dest. Whichever element is absent leaves its field null, so
 * callers must check both.
 */
package br.com.ralrenex.integrador.mfe.esquemas.cfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Consumer block, shared with the cancellation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Dest {

	@XmlElement(name="CPF")
	private String cpf;

	@XmlElement(name="CNPJ")
	private String cnpj;

	public String getCpf() {
		return cpf;
	}

	public String getCnpj() {
		return cnpj;
	}

}
