/*
 * JAXB-bound model of an mfe document holding a list of payment entries plus the chaveCFe and
 * idFiscal strings. Field access means JAXB reads and writes the fields directly, so the getters
 * and setters serve Java callers only. The main method builds two sample payments and turns the
 * object into XML with Utils. It then parses that XML back, drops the first two payments and
 * serializes the result again.
 */
package br.com.ralrenex.integrador.mfe.esquemas;

import br.com.ralrenex.integrador.mfe.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="mfe")
@XmlAccessorType(XmlAccessType.FIELD)
public class MFE {

	/**
	 * Package-private and set to an empty list, so getPagamento().add works on a new instance;
	 * each entry becomes one repeated pagamento element.
	 */
	@XmlElement(name="pagamento")
	List<Pagamento> pagamento = new ArrayList<Pagamento>();
	
	@XmlElement(name="chaveCFe")
	private String chaveCFe;
	
	@XmlElement(name="idFiscal")
	private String idFiscal;

	
	public List<Pagamento> getPagamento() {
		return pagamento;
	}

	public void setPagamento(List<Pagamento> pagamento) {
		this.pagamento = pagamento;
	}

	public String getChaveCFe() {
		return chaveCFe;
	}

	public void setChaveCFe(String chaveCFe) {
		this.chaveCFe = chaveCFe;
	}

	public String getIdFiscal() {
		return idFiscal;
	}

	public void setIdFiscal(String idFiscal) {
		this.idFiscal = idFiscal;
	}

	public static void main(String[] args) {
		Pagamento p = new Pagamento();
		p.setBin("bin");
		p.setCodigoPagamento("codigoPagamento");
		p.setDataExpiracao("dataExpiracao");
		p.setDonoCartao("donoCartao");
		p.setIdFila("idFila");
		p.setIdPagamento("idPagamento");
		p.setIdPagamentoOffline("idPagamentoTemp");
		p.setInstituicaoFinanceira("instituicaoFinanceira");
		p.setParcelas("parcelas");
		p.setTipo("tipo");
		p.setUltimosQuatroDigitos("ultimosQuatroDigitos");
		p.setValorPagamento("valorPagamento");

		MFE dados = new MFE();
		dados.getPagamento().add(p);
		
		p = new Pagamento();
		p.setBin("bin");
		p.setCodigoPagamento("codigoPagamento");
		p.setDataExpiracao("dataExpiracao");
		p.setDonoCartao("donoCartao");
		p.setIdFila("idFila");
		p.setIdPagamento("idPagamento");
		p.setIdPagamentoOffline("idPagamentoTemp");
		p.setInstituicaoFinanceira("instituicaoFinanceira");
		p.setParcelas("parcelas");
		p.setTipo("tipo");
		p.setUltimosQuatroDigitos("ultimosQuatroDigitos");
		p.setValorPagamento("valorPagamento");
		dados.getPagamento().add(p);
		String xml = Utils.converteObjetoMFEemXML(dados);
		System.out.println(xml);
		MFE mfe = Utils.converteXMLdoMFEemObjeto(xml);
		// Each remove(0) takes the current head, so two calls drop two entries; the parsed list
		// needs at least two entries or an IndexOutOfBoundsException follows.
		mfe.getPagamento().remove(0); 
		mfe.getPagamento().remove(0); 
		xml = Utils.converteObjetoMFEemXML(mfe);
		System.out.println(xml);
	}

	
}
