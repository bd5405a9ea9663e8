/*
 * Method element of a request, named by its Nome attribute. propOrder fixes the element order as
 * Construtor, then Parametros; Nome is an attribute, so it stays out of propOrder. A null
 * construtor or parametros is omitted from the output.
 */
package br.com.ralrenex.integrador.mfe.esquemas.envio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Construtor, when present, is written before the method's Parametros.
 */
@XmlType(propOrder={"construtor", "parametros"})
@XmlAccessorType(XmlAccessType.FIELD)
public class Metodo {

	@XmlAttribute(name="Nome")
	private String nome;

	@XmlElement(name="Construtor")
	private Construtor construtor;

	@XmlElement(name="Parametros")
	private Parametros parametros;

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setConstrutor(Construtor construtor) {
		this.construtor = construtor;
	}

	public void setParametros(Parametros parametros) {
		this.parametros = parametros;
	}

}
