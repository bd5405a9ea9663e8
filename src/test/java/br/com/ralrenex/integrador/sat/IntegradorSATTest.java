/*
 * Drives IntegradorSAT and SAT through sale, cancellation, status, session query, end-to-end test
 * and shutdown, checking the status code in each pipe-separated reply. Before each test, user.home
 * points at a fresh temporary folder, and arquivados reads back what the code under test archives
 * in the INPUT and OUTPUT folders under .integradormfe/SAT. The last test runs Testes.main and
 * matches the sale reply to the cancellation reply by their shared key.
 */
package br.com.ralrenex.integrador.sat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.ralrenex.integrador.sat.testes.Testes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs against the device stand-in, target/libSAT.so, found through LD_LIBRARY_PATH.
 */
public class IntegradorSATTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private File arquivo;

	@Before
	public void apontarArquivo() {
		// JUnit runs this before each test, so every test starts with no archive folder under the
		// redirected home.
		System.setProperty("user.home", pasta.getRoot().getPath());
		arquivo = new File(pasta.getRoot(), ".integradormfe/SAT");
	}

	private List<String> arquivados(String local) throws IOException {
		List<String> conteudos = new ArrayList<String>();
		File[] arquivos = new File(arquivo, local).listFiles();
		// listFiles gives null when the folder does not exist, which is read as no files, so a
		// test that archived nothing gets an empty list.
		for (File f : arquivos == null ? new File[0] : arquivos) {
			conteudos.add(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		}
		return conteudos;
	}

	@Test
	public void vendaDevolveARespostaEArquivaPedidoERetorno() throws Exception {
		String resposta = new IntegradorSAT("123456789").realizarVenda(4321, "<CFe/>");
		assertTrue(resposta, resposta.startsWith("4321|06000|"));
		// A one-element list prints as [<CFe/>], so this checks that exactly one request was
		// archived and that its content is the sale XML.
		assertEquals("[<CFe/>]", arquivados("INPUT").toString());
		assertEquals("[" + resposta + "]", arquivados("OUTPUT").toString());
	}

	@Test
	public void vendaSemXmlERecusadaSemArquivar() throws Exception {
		try {
			new IntegradorSAT("123456789").realizarVenda(1, "  ");
			fail();
		} catch (IntegradorSATException e) {
			assertEquals("Erro ao realizar a venda. O XML da venda precisa ser informado", e.getMessage());
		}
		// Whitespace-only XML is refused before anything is written, so the archive folder must
		// not even be created.
		assertFalse(arquivo.exists());
	}

	@Test(expected = IntegradorSATException.class)
	public void cancelamentoSemChaveERecusado() throws Exception {
		new IntegradorSAT("123456789").cancelarUltimaVenda(1, " ", "<CFeCanc/>");
	}

	@Test
	public void consultaSAT() throws Exception {
		assertTrue(new IntegradorSAT("123456789").consultaSAT().matches("\\d{6}\\|08000\\|.*"));
	}

	@Test
	public void testeFimAFimConsultaDeSessaoEDesligamento() {
		SAT sat = new SAT();
		assertTrue(sat.testeFimAFim(7, "123456789", "<CFe/>").startsWith("7|09000|"));
		assertTrue(sat.consultarNumeroSessao(8, "123456789", 7).startsWith("8|11000|Sessao 7"));
		assertTrue(sat.desligarSAT().contains("desligado"));
	}

	@Test
	public void execucaoManualEmiteECancelaAVenda() throws Exception {
		Testes.main(new String[0]);
		String venda = null, cancelamento = null;
		for (String pedido : arquivados("INPUT")) {
			// The cancellation is signed with signAC, so it carries the software house's CNPJ.
			if (pedido.startsWith("<CFeCanc>")) assertTrue(pedido, pedido.contains("<CNPJ>12345678909123</CNPJ>"));
		}
		for (String resposta : arquivados("OUTPUT")) {
			if (resposta.contains("|06000|")) venda = resposta;
			if (resposta.contains("|07000|")) cancelamento = resposta;
		}
		// Replies are split on the pipe. In a sale reply such as
		// 4321|06000|0000|msg|||base64|date|key|||, index 8 is the key, and the cancellation reply
		// carries its key at the same index.
		String chave = venda.split("[|]")[8];
		assertTrue(chave.matches("CFe\\d{44}"));
		assertEquals(chave, cancelamento.split("[|]")[8]);
	}

}
