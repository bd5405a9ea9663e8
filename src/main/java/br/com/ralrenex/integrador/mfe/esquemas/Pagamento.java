/*
 * Holds one card payment as plain strings that callers fill through setters. With field access
 * JAXB reads the private fields directly, so no getters are needed, and each field is written as a
 * child element named exactly like the field. Nothing here checks or formats the values.
 */
package br.com.ralrenex.integrador.mfe.esquemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One card payment of the MFE record. Each field is a child of pagamento under its own name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Pagamento {

	/**
	 * Fields left null are not written, because JAXB skips null elements by default. Values such
	 * as valorPagamento and parcelas stay text, so the caller chooses separators and padding.
	 */
	private String bin;
	private String codigoPagamento;
	private String dataExpiracao;
	private String donoCartao;
	private String idFila;
	private String idPagamento;
	private String idPagamentoOffline;
	private String instituicaoFinanceira;
	private String parcelas;
	private String tipo;
	private String ultimosQuatroDigitos;
	private String valorPagamento;

	public void setBin(String bin) {
		this.bin = bin;
	}

	public void setCodigoPagamento(String codigoPagamento) {
		this.codigoPagamento = codigoPagamento;
	}

	public void setDataExpiracao(String dataExpiracao) {
		this.dataExpiracao = dataExpiracao;
	}

	public void setDonoCartao(String donoCartao) {
		this.donoCartao = donoCartao;
	}

	public void setIdFila(String idFila) {
		this.idFila = idFila;
	}

	public void setIdPagamento(String idPagamento) {
		this.idPagamento = idPagamento;
	}

	public void setIdPagamentoOffline(String idPagamentoOffline) {
		this.idPagamentoOffline = idPagamentoOffline;
	}

	public void setInstituicaoFinanceira(String instituicaoFinanceira) {
		this.instituicaoFinanceira = instituicaoFinanceira;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setUltimosQuatroDigitos(String ultimosQuatroDigitos) {
		this.ultimosQuatroDigitos = ultimosQuatroDigitos;
	}

	public void setValorPagamento(String valorPagamento) {
		this.valorPagamento = valorPagamento;
	}

}
