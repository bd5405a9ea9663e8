/*
 * Root of a request: an Identificador whose Valor the reply repeats, and one Componente holding
 * the method call. Both are filled through setters and read by JAXB through field access, so there
 * are no getters.
 */
package br.com.ralrenex.integrador.mfe.esquemas.envio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request written into the Integrador's Input directory.
 */
@XmlRootElement(name="Integrador")
@XmlAccessorType(XmlAccessType.FIELD)
public class Integrador {

	@XmlElement(name="Identificador")
	private Identificador identificador;

	@XmlElement(name="Componente")
	private Componente componente;

	public void setIdentificador(Identificador identificador) {
		this.identificador = identificador;
	}

	public void setComponente(Componente componente) {
		this.componente = componente;
	}

}
