package br.com.ralrenex.integrador.mfe.esquemas.retorno;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Integrador's own status for the request, such as Codigo AP with "Arquivo processado".
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class IntegradorResposta {

	@XmlElement(name="Codigo")
	private String codigo;

	@XmlElement(name="Valor")
	private String valor;

	public String getCodigo() {
		return codigo;
	}

	public String getValor() {
		return valor;
	}

}
