/*
 * One Nome and Valor pair of a call. The package-private constructor with no arguments exists for
 * JAXB, which needs one; callers use the two-argument constructor.
 */
package br.com.ralrenex.integrador.mfe.esquemas.envio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Parametro {

	@XmlElement(name="Nome")
	private String nome;

	@XmlElement(name="Valor")
	private String valor;

	Parametro() {
	}

	public Parametro(String nome, String valor) {
		this.nome = nome;
		this.valor = valor;
	}

}
