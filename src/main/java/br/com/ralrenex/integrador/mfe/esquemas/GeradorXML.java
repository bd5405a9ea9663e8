/*
 * Builds request XML strings by loading a fixed template file from the classpath and swapping its
 * bracketed placeholder tokens for caller-supplied values. Each public generator names one
 * template constant and passes it to obterXML, which reads the whole resource into a String. It
 * then chains String.replace calls over that text. No state is kept between calls, so every call
 * reads its template afresh.
 */
package br.com.ralrenex.integrador.mfe.esquemas;

import java.io.InputStream;
import java.util.Scanner;

public class GeradorXML {


	/**
	 * Resource names are resolved by getResourceAsStream relative to this class's package, so the
	 * template files must sit beside the class on the classpath.
	 */
	public static final String ENVIARDADOSVENDAS = "EnviarDadosVenda.xml";
	public static final String ENVIARPAGAMENTO = "EnviarPagamento.xml";
	public static final String VERIFICARSTATUSVALIDADOR= "VerificarStatusValidador.xml";
	public static final String RESPOSTAFISCAL= "RespostaFiscal.xml";

	
	static String convertStreamToString(InputStream is) {
	    // The \\A delimiter matches only at the start of input, so next() returns the entire
	    // stream as one token; an empty stream has no token and yields "". Closing the Scanner
	    // also closes the stream.
	    try (Scanner s = new Scanner(is).useDelimiter("\\A")) {
	        return s.hasNext() ? s.next() : "";
	    }
	}

	private String obterXML(String tipo) {
		// A missing resource gives null, which the Scanner constructor rejects with a
		// NullPointerException.
		InputStream is = this.getClass().getResourceAsStream(tipo);
		 return convertStreamToString(is);
	}
	
	public String gerarXMLEnvioDadosVenda(String identificador,String numeroSessao,String codigoAtivacao,String dadosVenda, String numeroDocumento){
		String xml = obterXML(ENVIARDADOSVENDAS); 
		// replace substitutes every occurrence of a token, and a null value throws
		// NullPointerException, so all arguments must be non-null.
		xml = xml.replace("[Identificador]",identificador).replace("[numeroSessao]",numeroSessao).replace("[codigoDeAtivacao]",codigoAtivacao).replace("[dadosVenda]",dadosVenda);
		xml = xml.replace("[nrDocumento]",numeroDocumento);
		return xml;
	}
	
	public String gerarXMLEnviarPagamento(String identificador,String chaveAcessoValidador,String ChaveRequisicao,
			String Estabelecimento,String Cnpj,Double IcmsBase,Double valorTotalVenda,String HabilitarMultiplosPagamentos,
			String HabilitarControleAntiFraude,String CodigoMoeda,String OrigemPagamento,String EmitirCupomNFCE,String serialPOS){
		String xml = obterXML(ENVIARPAGAMENTO); 
		xml = xml.replace("[Identificador]",identificador).replace("[chaveAcessoValidador]",chaveAcessoValidador).replace("[ChaveRequisicao]",ChaveRequisicao);
		// Double.toString sets the number format: 12.5 becomes "12.5", 100 becomes "100.0" and
		// 10000000 becomes "1.0E7"; a null Double throws here.
		xml = xml.replace("[Estabelecimento]",Estabelecimento).replace("[Cnpj]", Cnpj).replace("[IcmsBase]", IcmsBase.toString());
		xml = xml.replace("[ValorTotalVenda]",valorTotalVenda.toString()).replace("[HabilitarMultiplosPagamentos]", HabilitarMultiplosPagamentos).replace("[HabilitarControleAntiFraude]", HabilitarControleAntiFraude);
		xml = xml.replace("[CodigoMoeda]",CodigoMoeda).replace("[OrigemPagamento]",OrigemPagamento).replace("[EmitirCupomNFCE]", EmitirCupomNFCE).replace("[SerialPOS]",serialPOS);
		return xml;
	}

	public String gerarXMLVerificarStatusValidador(String identificador,String chaveAcessoValidador,String idFila,String cnpj){
		String xml = obterXML(VERIFICARSTATUSVALIDADOR); 
		xml = xml.replace("[Identificador]",identificador).replace("[chaveAcessoValidador]",chaveAcessoValidador).replace("[idFila]",idFila).replace("[cnpj]",cnpj);
		return xml;
	}
	
	public String gerarXMLRespostaFiscal(String identificador,String chaveAcessoValidador,String idFila,String chaveAcesso,String nsu,
			String numeroDeAprovacao,String bandeira,String adquirente,String cnpj,String impressaoFiscal, String numeroDocumento){
		String xml = obterXML(RESPOSTAFISCAL); 
		xml = xml.replace("[Identificador]",identificador).replace("[chaveAcessoValidador]",chaveAcessoValidador).replace("[idFila]",idFila).replace("[ChaveAcesso]",chaveAcesso);
		xml = xml.replace("[Nsu]", nsu).replace("[NumerodeAprovacao]", numeroDeAprovacao).replace("[Bandeira]", bandeira).replace("[Adquirente]", adquirente);
		xml = xml.replace("[Cnpj]", cnpj).replace("[ImpressaoFiscal]", impressaoFiscal).replace("[NumeroDocumento]", numeroDocumento);
		
		return xml; 
	}
	
	public static void main(String[] args) {
		GeradorXML g = new GeradorXML();
		System.out.println(g.gerarXMLVerificarStatusValidador("1","chaveAcessoValidador","idFila","cnpj"));
		
		}
}
