/*
 * Root of a reply, read by Utils.obterObjetoDoXMLDeRetorno. It holds the Identificador, reusing
 * the request's class, the IntegradorResposta status and the component's Resposta. Each block may
 * be absent: a reply with only Identificador, as in the tests, leaves the other two getters
 * returning null.
 */
package br.com.ralrenex.integrador.mfe.esquemas.retorno;

import br.com.ralrenex.integrador.mfe.esquemas.envio.Identificador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reply read from the Integrador's Output directory. Identificador carries the id of the request
 * it answers.
 */
@XmlRootElement(name="Integrador")
@XmlAccessorType(XmlAccessType.FIELD)
public class Integrador {

	@XmlElement(name="Identificador")
	private Identificador identificador;

	@XmlElement(name="IntegradorResposta")
	private IntegradorResposta integradorResposta;

	@XmlElement(name="Resposta")
	private Resposta resposta;

	public Identificador getIdentificador() {
		return identificador;
	}

	public IntegradorResposta getIntegradorResposta() {
		return integradorResposta;
	}

	public Resposta getResposta() {
		return resposta;
	}

}
