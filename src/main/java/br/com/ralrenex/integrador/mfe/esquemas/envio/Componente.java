/*
 * Component element of a request, made of its Nome attribute and the one Metodo to call on it.
 * Both are set by the caller before the enclosing Integrador is marshalled, and a null Metodo is
 * left out.
 */
package br.com.ralrenex.integrador.mfe.esquemas.envio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Componente {

	@XmlAttribute(name="Nome")
	private String nome;

	@XmlElement(name="Metodo")
	private Metodo metodo;

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setMetodo(Metodo metodo) {
		this.metodo = metodo;
	}

}
