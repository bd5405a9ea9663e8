/*
 * Checks that each GeradorXML request template comes out with no bracketed placeholder left and
 * every argument inside a Valor element. It also checks that an MFE holding payments survives
 * Utils' conversion to XML and back unchanged.
 */
package br.com.ralrenex.integrador.mfe.esquemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ralrenex.integrador.mfe.Utils;

import org.junit.Test;

public class EsquemasTest {

	/**
	 * Any [Letters] marker left fails the test, and (?s) lets the pattern span line breaks, so a
	 * marker on any line counts. Each value must then appear wrapped exactly as
	 * <Valor>value</Valor>.
	 */
	private static void assertPreenchido(String xml, String... valores) {
		assertFalse(xml, xml.matches("(?s).*\\[[A-Za-z]+\\].*"));
		for (String valor : valores) {
			assertTrue(valor, xml.contains("<Valor>" + valor + "</Valor>"));
		}
	}

	@Test
	public void modelosSaemComTodosOsMarcadoresSubstituidos() {
		GeradorXML g = new GeradorXML();
		String venda = g.gerarXMLEnvioDadosVenda("id1", "sessao", "ativacao", "<CFe/>", "documento");
		assertPreenchido(venda, "id1", "sessao", "ativacao", "documento");
		// The sale XML is wrapped in CDATA, so it cannot match the plain <Valor> form and is
		// checked here on its own.
		assertTrue(venda.contains("<Valor><![CDATA[<CFe/>]]></Valor>"));
		// The doubles 1.5 and 12.5 are expected in the template as the text 1.5 and 12.5.
		assertPreenchido(g.gerarXMLEnviarPagamento("id2", "chaveValidador", "requisicao", "estabelecimento", "cnpj", 1.5, 12.5,
				"multiplos", "antifraude", "BRL", "origem", "nfce", "pos"), "id2", "chaveValidador", "requisicao", "estabelecimento",
				"cnpj", "1.5", "12.5", "multiplos", "antifraude", "BRL", "origem", "nfce", "pos");
		assertPreenchido(g.gerarXMLVerificarStatusValidador("id3", "chaveValidador", "fila", "cnpj"), "id3", "chaveValidador",
				"fila", "cnpj");
		assertPreenchido(g.gerarXMLRespostaFiscal("id4", "chaveValidador", "fila", "chaveAcesso", "nsu", "aprovacao", "bandeira",
				"adquirente", "cnpj", "impressao", "documento"), "id4", "chaveValidador", "fila", "chaveAcesso", "nsu", "aprovacao",
				"bandeira", "adquirente", "cnpj", "impressao", "documento");
	}

	@Test
	public void registroDePagamentosVaiAoXmlEVolta() {
		MFE mfe = new MFE();
		for (String id : new String[] { "1", "2" }) {
			Pagamento p = new Pagamento();
			p.setIdPagamento(id);
			p.setValorPagamento("10.00");
			mfe.getPagamento().add(p);
		}
		mfe.setChaveCFe("CFe123");
		String xml = Utils.converteObjetoMFEemXML(mfe);
		assertTrue(xml.contains("<idPagamento>2</idPagamento>"));
		MFE lido = Utils.converteXMLdoMFEemObjeto(xml);
		assertEquals(2, lido.getPagamento().size());
		// Comparing the whole re-serialized string checks that nothing is lost in the round trip,
		// including the order of the two payments.
		assertEquals(xml, Utils.converteObjetoMFEemXML(lido));
	}

}
