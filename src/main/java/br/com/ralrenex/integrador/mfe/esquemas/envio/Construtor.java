/*
 * Optional Construtor element of a Metodo, wrapping one Parametros block. It is written only when
 * the Metodo's construtor is set.
 */
package br.com.ralrenex.integrador.mfe.esquemas.envio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Construtor {

	@XmlElement(name="Parametros")
	private Parametros parametros;

	public void setParametros(Parametros parametros) {
		this.parametros = parametros;
	}

}
