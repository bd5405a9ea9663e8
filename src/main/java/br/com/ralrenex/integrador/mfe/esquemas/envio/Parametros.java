/*
 * The list starts empty, so a new instance never returns null and callers add entries straight to
 * the returned list. An empty list still writes a Parametros element with no children.
 */
package br.com.ralrenex.integrador.mfe.esquemas.envio;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Each entry becomes a repeated Parametro element, in list order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Parametros {

	@XmlElement(name="Parametro")
	private List<Parametro> parametros = new ArrayList<Parametro>();

	public List<Parametro> getParametros() {
		return parametros;
	}

}
