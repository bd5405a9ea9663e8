/*
 * Tests Impressao, which turns a Base64-encoded CF-e XML into a PDF receipt extract. The text of
 * page 1 is pulled out with iText and searched for values taken from the XML. The tests cover the
 * sample printed by main, a sale with accents, a cancellation, and the refusal of an XML whose
 * root is neither CFe nor CFeCanc, which must leave no file behind.
 */
package br.com.ralrenex.integrador.mfe.dacfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImpressaoTest {

	/**
	 * A fresh folder for each test, so counting its files after a run is meaningful.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private static String texto(File pdf) throws Exception {
		return PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
	}

	/**
	 * Encodes with UTF-8 explicitly so the bytes do not depend on the default charset.
	 */
	private static String base64(String xml) throws Exception {
		return Base64.getEncoder().encodeToString(xml.getBytes("UTF-8"));
	}

	@Test
	public void extratoDaVendaDaAmostraDoMain() throws Exception {
		String temporaria = System.getProperty("java.io.tmpdir");
		// main writes to the temporary directory, so the property is pointed at the test folder
		// and restored in finally even if main throws.
		System.setProperty("java.io.tmpdir", pasta.getRoot().getPath());
		try {
			Impressao.main(new String[0]);
		} finally {
			System.setProperty("java.io.tmpdir", temporaria);
		}
		// Exactly one sale PDF, named CFeAutorizado with digits, must result.
		File[] pdfs = pasta.getRoot().listFiles((d, nome) -> nome.matches("CFeAutorizado\\d+\\.pdf"));
		assertEquals(1, pdfs.length);
		String texto = texto(pdfs[0]);
		assertTrue(texto, texto.contains("COMERCIO DE TECIDOS OUVIDOR CE EIRELI"));
		// (?s) lets . cross line breaks, and " +" allows any number of spaces between the label
		// and 100,00.
		assertTrue(texto, texto.matches("(?s).*Total R\\$ +100,00.*"));
	}

	// The build runs the tests with windows-1252 as the default charset, as on the Windows machines
	// the library serves, so the accents also show that the UTF-8 XML is read as UTF-8.
	private static final String EMITENTE = "<emit><CNPJ>11111111111111</CNPJ><xNome>PADARIA SÃO JOÃO</xNome><IE>111</IE>"
			+ "<enderEmit><xLgr>RUA A</xLgr><nro>1</nro><xBairro>CENTRO</xBairro><xMun>SÃO PAULO</xMun><CEP>60000000</CEP></enderEmit></emit>";

	@Test
	public void extratoDaVendaComAcentos() throws Exception {
		String venda = "<CFe><infCFe Id=\"CFe35200111111111111111590000000010000011234560\"><ide><nserieSAT>900000001</nserieSAT>"
				+ "<nCFe>000001</nCFe><dEmi>20200102</dEmi><hEmi>101500</hEmi><assinaturaQRCODE>QR</assinaturaQRCODE></ide>" + EMITENTE
				+ "<det nItem=\"1\"><prod><cProd>1</cProd><xProd>PÃO FRANCÊS</xProd><uCom>KG</uCom><qCom>1.0000</qCom><vUnCom>1.00</vUnCom>"
				+ "<vProd>1.00</vProd></prod><imposto/></det><total><vCFe>1.00</vCFe></total><pgto><MP><cMP>01</cMP><vMP>1.00</vMP></MP></pgto>"
				+ "</infCFe></CFe>";
		Impressao impressao = new Impressao();
		impressao.imprimir(base64(venda), pasta.getRoot().getPath(), false);
		String texto = texto(new File(impressao.getArquivo()));
		assertTrue(texto, texto.contains("PADARIA SÃO JOÃO"));
		// The value 1 must be printed as 001, followed by the description with its accents intact.
		assertTrue(texto, texto.contains("001 PÃO FRANCÊS"));
	}

	@Test
	public void extratoDoCancelamento() throws Exception {
		String cancelamento = "<CFeCanc><infCFe Id=\"CFe35200111111111111111590000000010000011234561\""
				+ " chCanc=\"CFe35200111111111111111590000000010000011234560\"><ide><nserieSAT>900000001</nserieSAT>"
				+ "<nCFe>000002</nCFe><dEmi>20200102</dEmi><hEmi>101500</hEmi></ide>" + EMITENTE
				+ "<total><vCFe>1.00</vCFe></total></infCFe></CFeCanc>";
		Impressao impressao = new Impressao();
		impressao.imprimir(base64(cancelamento), pasta.getRoot().getPath(), false);
		File pdf = new File(impressao.getArquivo());
		// A cancellation is named CFeCancelado with digits and is written into the folder that was
		// passed in.
		assertTrue(pdf.getName().matches("CFeCancelado\\d+\\.pdf"));
		assertEquals(pasta.getRoot(), pdf.getParentFile());
		String texto = texto(pdf);
		assertTrue(texto, texto.contains("CANCELAMENTO"));
		assertTrue(texto, texto.contains("CENTRO, SÃO PAULO"));
		// These digits end in 0, as in chCanc; the cancellation's own Id ends in 1. So the extract
		// must print the key of the cancelled sale.
		assertTrue(texto, texto.contains("35200111111111111111590000000010000011234560"));
	}

	@Test
	public void xmlQueNaoEExtratoERecusado() throws Exception {
		try {
			new Impressao().imprimir(base64("<NFe/>"), pasta.getRoot().getPath(), false);
			fail();
		} catch (Exception e) {
			// The NFe root is neither CFe nor CFeCanc, so imprimir must fail with exactly this
			// message.
			assertEquals("O XML informado para impressão é inválido.", e.getMessage());
		}
		// The failed call must not leave a partial PDF in the folder.
		assertEquals(0, pasta.getRoot().list().length);
	}

}
