package br.com.ralrenex.integrador.mfe.esquemas.envio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Id that links a request to its reply; the reply carries the same element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Identificador {

	@XmlElement(name="Valor")
	private String valor;

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

}
