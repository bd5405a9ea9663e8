/*
 * Tests the file-based clients IntegradorMFE and IntegradorSATMFE. A separate Java process,
 * started once for the class, watches a temporary Input folder and writes replies to Output. Most
 * tests send a request and check the parsed reply. Others prewrite replies into folders of their
 * own to test the waiting time, the clearing of Output and the handling of unreadable files.
 * pedidoArquivado searches the request files kept under the redirected home folder.
 */
package br.com.ralrenex.integrador.mfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.ralrenex.integrador.mfe.IntegradorMFE.AmbienteEmissaoNFCe;
import br.com.ralrenex.integrador.mfe.esquemas.retorno.Integrador;
import br.com.ralrenex.integrador.mfe.esquemas.retorno.Resposta;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Runs the Integrador stand-in, stubs/SimuladorIntegrador.java, on temporary Input and Output
 * folders.
 */
public class IntegradorMFETest {

	/**
	 * The folder is a class rule so it lives as long as the process that watches it.
	 */
	@ClassRule
	public static TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * A client that never sees its reply fails after 60 seconds instead of hanging the build.
	 */
	@Rule
	public Timeout limite = Timeout.seconds(60);

	private static String input;
	private static String output;
	private static Process simulador;

	@BeforeClass
	public static void iniciarSimulador() throws Exception {
		input = pasta.newFolder("Input").getPath();
		output = pasta.newFolder("Output").getPath();
		// Any file the code in this JVM writes under the home folder lands in the temporary
		// folder, where pedidoArquivado looks for it.
		System.setProperty("user.home", pasta.getRoot().getPath());
		// Runs a .java source file directly, which needs a JDK with the single-file launcher, and
		// the relative path needs the project root as working directory. inheritIO shows the
		// process's output in the test log.
		simulador = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SimuladorIntegrador.java",
				input, output).inheritIO().start();
	}

	@AfterClass
	public static void pararSimulador() {
		// Ends the watching process so it does not outlive the test run.
		simulador.destroy();
	}

	/**
	 * Asserts the Integrador's own code AP before returning Resposta.retorno, so every call
	 * through here also checks that the request was processed.
	 */
	private static String retorno(Integrador integrador) {
		assertEquals("AP", integrador.getIntegradorResposta().getCodigo());
		return integrador.getResposta().getRetorno();
	}

	/**
	 * True if any file in the folder contains trecho; the |= keeps earlier matches. The folder
	 * must exist by the time this is called.
	 */
	private static boolean pedidoArquivado(String trecho) throws Exception {
		boolean arquivado = false;
		for (File pedido : new File(pasta.getRoot(), ".integradormfe/MFE/INPUT").listFiles()) {
			arquivado |= new String(Files.readAllBytes(pedido.toPath()), "UTF-8").contains(trecho);
		}
		return arquivado;
	}

	/** The sale as the Integrador read it, decoded from field 6 of the device's reply. */
	private static String vendaRecebida(Integrador resposta) throws Exception {
		return new String(Base64.getDecoder().decode(retorno(resposta).split("[|]")[6]), "UTF-8");
	}

	@Test
	public void vendaEnviaOCFeEmCdataERecebeARespostaDaSessao() throws Exception {
		// An id with capitals, and an escaped ampersand that must reach the Integrador unchanged.
		String venda = "<CFe><infCFe><xProd>A &amp; B</xProd></infCFe></CFe>";
		// An id with capitals must come back unchanged in the reply's Identificador.
		Integrador resposta = new IntegradorMFE(input, output).enviarDadosVenda("V101", "654321", "123456789", venda, "1");
		assertEquals("V101", resposta.getIdentificador().getValor());
		assertTrue(retorno(resposta).startsWith("654321|06000|"));
		assertEquals(venda, vendaRecebida(resposta));
		// The sale must be stored inside CDATA exactly as given, so &amp; is neither decoded nor
		// escaped again.
		assertTrue(pedidoArquivado("<Valor><![CDATA[" + venda + "]]></Valor>"));
	}

	@Test
	public void cancelamento() throws Exception {
		String retorno = retorno(new IntegradorMFE(input, output).cancelarUltimaVenda("102", "654322", "123456789", "CFe123", "<CFeCanc/>"));
		// A cancellation reply starts with the session number 654322 and carries the cancelled key
		// CFe123 as field 8.
		assertTrue(retorno.startsWith("654322|07000|"));
		assertEquals("CFe123", retorno.split("[|]")[8]);
	}

	@Test
	public void pagamentoStatusDoValidadorERespostaFiscal() throws Exception {
		IntegradorMFE integrador = new IntegradorMFE(input, output);
		// The amount 12.5 must come back in the message written with a comma, as 12,5.
		Resposta pagamento = integrador.enviarPagamento("103", "chave", "req", "estab", "cnpj", 10.0, 12.5, "false", "false",
				"BRL", "1", "false", "pos").getResposta();
		// The payment id is the key for the next two calls, so this test depends on their order.
		String idFila = pagamento.getIdPagamento();
		assertTrue(pagamento.getMensagem().contains("12,5"));
		Resposta status = integrador.verificarStatusValidador("104", "chave", idFila, "cnpj").getResposta();
		assertEquals(idFila, status.getIdFila());
		assertEquals("12,5", status.getValorPagamento());
		assertTrue(retorno(integrador.respostaFiscal("105", "chave", idFila, "CFe123", "1", "2", "VISA", "STONE", "cnpj", "true", "1"))
				.startsWith(idFila + "|RespostaFiscal|CFe123"));
	}

	@Test
	public void nfceEmProducaoEHomologacao() throws Exception {
		IntegradorMFE integrador = new IntegradorMFE(input, output);
		assertTrue(retorno(integrador.enviarDadosVendaNFCe(AmbienteEmissaoNFCe.PRODUCAO, "106", "7", "4.00", "20200101", "<NFe>A &amp; B</NFe>", "1", "10.00"))
				.startsWith("7|NfeAutorizacaoLote12|"));
		// Unlike the sale, the NFC-e document is stored escaped in a plain Valor element, not
		// inside CDATA.
		assertTrue(pedidoArquivado("<Valor><NFe>A &amp; B</NFe></Valor>"));
		// The chosen environment shows in the service name at the start of the reply,
		// HRecepcaoEvento for HOMOLOGACAO.
		assertTrue(retorno(integrador.cancelarUltimaVendaNFCe(AmbienteEmissaoNFCe.HOMOLOGACAO, "107", "8", "20200101", "<evento/>", "1", "10.00"))
				.startsWith("8|HRecepcaoEvento|"));
	}

	@Test
	public void tempoDeEsperaAtrasaALeitura() throws Exception {
		// The reply is already in Output, so only the wait can delay the read.
		File saida = pasta.newFolder();
		// The reply already carries the request's id 108, so it can be taken at once.
		Files.write(new File(saida, "r.xml").toPath(), "<Integrador><Identificador><Valor>108</Valor></Identificador></Integrador>".getBytes("UTF-8"));
		long inicio = System.currentTimeMillis();
		// Input is a fresh folder no process watches, and the third argument asks for a wait of
		// 1500 ms.
		new IntegradorMFE(pasta.newFolder().getPath(), saida.getPath(), 1500).cancelarUltimaVenda("108", "1", "123456789", "CFe1", "<CFeCanc/>");
		assertTrue(System.currentTimeMillis() - inicio >= 1500);
	}

	@Test
	public void clienteDepreciadoLimpaOutputEFazUmPedidoCompleto() throws Exception {
		// A complete reply left over in Output would be taken if Output were not cleared first.
		Files.write(new File(output, "velho.xml").toPath(), "<Integrador><Identificador><Valor>velho</Valor></Identificador></Integrador>".getBytes("UTF-8"));
		String venda = "<CFe><xProd>A &amp; B</xProd></CFe>";
		// The old file with id velho must be removed before the request, so the reply read is the
		// simulator's answer with id 109.
		Integrador resposta = new IntegradorSATMFE(input, output).enviarDadosVenda("109", "654323", "123456789", venda, "1");
		assertEquals("109", resposta.getIdentificador().getValor());
		assertTrue(retorno(resposta).startsWith("654323|06000|"));
		assertEquals(venda, vendaRecebida(resposta));
	}

	@Test
	public void clienteDepreciadoAceitaRespostaSemDeclaracaoTerminadaEmQuebraDeLinha() throws Exception {
		// Fresh folders, so the shared watching process cannot answer here.
		File entrada = pasta.newFolder(), saida = pasta.newFolder();
		// Answers once the request is in Input, that is after Output has been cleared.
		Executors.newSingleThreadExecutor().submit(() -> {
			while (entrada.list().length == 0) Thread.sleep(50);
			// A reply with no XML declaration and a trailing \r\n, written only once the request
			// appears in entrada, which is after Output was cleared.
			return Files.write(new File(saida, "r.xml").toPath(), "<Integrador><Identificador><Valor>112</Valor></Identificador></Integrador>\r\n".getBytes("UTF-8"));
		});
		Integrador resposta = new IntegradorSATMFE(entrada.getPath(), saida.getPath()).cancelarUltimaVenda("112", "1", "123456789", "CFe1", "<CFeCanc/>");
		assertEquals("112", resposta.getIdentificador().getValor());
	}

	@Test
	public void clienteDepreciadoRecusaArquivoQueNaoEXml() throws Exception {
		File saida = pasta.newFolder();
		// A non-empty folder survives the clearing of Output.
		new File(saida, "pendente").mkdir();
		new File(saida, "pendente/x").createNewFile();
		try {
			// The only thing left in Output is the pendente folder, so the client must reject it
			// with the message below.
			new IntegradorSATMFE(pasta.newFolder().getPath(), saida.getPath()).cancelarUltimaVenda("111", "1", "123456789", "CFe1", "<CFeCanc/>");
			fail();
		} catch (IntegradorSATMFEException e) {
			assertEquals("Formato do arquivo na pasta Output é inválido.", e.getMessage());
		}
	}

	@Test
	public void respostaInvalidaComOMesmoIdELevantaExcecao() throws Exception {
		File saida = pasta.newFolder();
		// The file holds the request's id 110 but is cut off before the root element closes, so it
		// cannot be parsed.
		Files.write(new File(saida, "r.xml").toPath(), "<Integrador><Valor>110</Valor>".getBytes("UTF-8"));
		try {
			new IntegradorMFE(pasta.newFolder().getPath(), saida.getPath()).cancelarUltimaVenda("110", "1", "123456789", "CFe1", "<CFeCanc/>");
			fail();
		} catch (IntegradorMFEException e) {
			// Passing the message to assertTrue shows it on failure. The expected prefix is the
			// XML parser's own text, passed on through IntegradorMFEException.
			assertTrue(e.getMessage(), e.getMessage().startsWith("XML document structures must start and end"));
		}
	}

}
