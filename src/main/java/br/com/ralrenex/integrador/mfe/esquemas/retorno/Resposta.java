/*
 * Flat binding for every kind of component answer. Each element is a plain string field, and only
 * the elements present in a given reply are filled, with the rest staying null. retorno holds the
 * device answer as one pipe-separated string that callers split themselves.
 */
package br.com.ralrenex.integrador.mfe.esquemas.retorno;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The component's answer. MF-e and NFCE requests and RespostaFiscal fill retorno; EnviarPagamento
 * fills IdPagamento, Mensagem and StatusPagamento; VerificarStatusValidador fills the card fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Resposta {

	/**
	 * The element name is the lowercase retorno, unlike the capitalized names of the other fields,
	 * and it must match the reply exactly.
	 */
	@XmlElement(name="retorno")
	private String retorno;

	/**
	 * In the tests, the IdPagamento of an EnviarPagamento answer is sent back later as idFila, and
	 * VerificarStatusValidador then returns the same value in IdFila.
	 */
	@XmlElement(name="IdPagamento")
	private String idPagamento;

	@XmlElement(name="Mensagem")
	private String mensagem;

	@XmlElement(name="StatusPagamento")
	private String statusPagamento;

	@XmlElement(name="CodigoAutorizacao")
	private String codigoAutorizacao;

	@XmlElement(name="Bin")
	private String bin;

	@XmlElement(name="DonoCartao")
	private String donoCartao;

	@XmlElement(name="DataExpiracao")
	private String dataExpiracao;

	@XmlElement(name="InstituicaoFinanceira")
	private String instituicaoFinanceira;

	@XmlElement(name="Parcelas")
	private String parcelas;

	@XmlElement(name="CodigoPagamento")
	private String codigoPagamento;

	@XmlElement(name="ValorPagamento")
	private String valorPagamento;

	@XmlElement(name="IdFila")
	private String idFila;

	@XmlElement(name="Tipo")
	private String tipo;

	@XmlElement(name="UltimosQuatroDigitos")
	private String ultimosQuatroDigitos;

	public String getRetorno() {
		return retorno;
	}

	public String getIdPagamento() {
		return idPagamento;
	}

	public String getMensagem() {
		return mensagem;
	}

	public String getStatusPagamento() {
		return statusPagamento;
	}

	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}

	public String getBin() {
		return bin;
	}

	public String getDonoCartao() {
		return donoCartao;
	}

	public String getDataExpiracao() {
		return dataExpiracao;
	}

	public String getInstituicaoFinanceira() {
		return instituicaoFinanceira;
	}

	public String getParcelas() {
		return parcelas;
	}

	public String getCodigoPagamento() {
		return codigoPagamento;
	}

	public String getValorPagamento() {
		return valorPagamento;
	}

	public String getIdFila() {
		return idFila;
	}

	public String getTipo() {
		return tipo;
	}

	public String getUltimosQuatroDigitos() {
		return ultimosQuatroDigitos;
	}

}
