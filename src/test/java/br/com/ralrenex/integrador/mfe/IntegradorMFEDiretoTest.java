/*
 * Tests IntegradorMFEDireto by calling each device function against the native library file at
 * target/libSAT.so and checking the pipe-separated reply strings it returns. Every call passes its
 * own session number, which the reply repeats as its first field. A library path that does not
 * exist must raise UnsatisfiedLinkError.
 */
package br.com.ralrenex.integrador.mfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Base64;

import org.junit.Test;

/**
 * Runs against the device stand-in, target/libSAT.so, named by its path.
 */
public class IntegradorMFEDiretoTest {

	/**
	 * Resolved against the working directory, so the tests must run from the folder that holds
	 * target.
	 */
	private final String biblioteca = new File("target/libSAT.so").getAbsolutePath();
	private final IntegradorMFEDireto mfe = new IntegradorMFEDireto();

	/**
	 * split takes a regex, so the pipe is put in a class; a bare | would match the empty string.
	 * Index 6 is the seventh field, which is Base64-decoded with the default charset.
	 */
	private static String decodificar(String resposta) {
		return new String(Base64.getDecoder().decode(resposta.split("[|]")[6]));
	}

	@Test
	public void vendaTesteEcancelamentoChegamAoEquipamentoComMarcacaoRestaurada() throws Exception {
		// The XML goes in with escaped markup, and the decoded echo must be real markup, so the
		// client has to turn the entities back before calling the library.
		String venda = mfe.enviarDadosVenda(10, "123456789", "&lt;CFe&gt;&lt;/CFe&gt;", biblioteca);
		// The reply must begin with the same session number, 10, followed by a code.
		assertTrue(venda.startsWith("10|06000|"));
		assertEquals("<CFe></CFe>", decodificar(venda));
		assertEquals("<CFe></CFe>", decodificar(mfe.testeFimAFim(11, "123456789", "&lt;CFe&gt;&lt;/CFe&gt;", biblioteca)));
		String cancelamento = mfe.cancelarUltimaVenda(12, "123456789", "CFe123", "&lt;CFeCanc/&gt;", biblioteca);
		assertEquals("<CFeCanc/>", decodificar(cancelamento));
		// The key passed to the cancellation, CFe123, must come back as field 8 of the reply.
		assertEquals("CFe123", cancelamento.split("[|]")[8]);
	}

	@Test
	public void consultas() throws Exception {
		assertTrue(mfe.consultarSAT(20, biblioteca).startsWith("20|08000|"));
		assertTrue(mfe.consultarStatusOperacional(21, "123456789", biblioteca).startsWith("21|10000|"));
		assertTrue(mfe.consultarStatusOperacionalMFE(22, "123456789", biblioteca).startsWith("22|10000|"));
		// Besides the code, the text must show the session number 20 that was asked about.
		assertTrue(mfe.consultarNumeroSessao(23, "123456789", 20, biblioteca).startsWith("23|11000|Sessao 20"));
		assertTrue(mfe.extrairLogs(24, "123456789", biblioteca).startsWith("24|15000|"));
	}

	@Test
	public void administracao() throws Exception {
		// The CNPJ and UF passed in must appear in the reply text.
		assertTrue(mfe.ativarSAT(30, 1, "123456789", "11111111111111", 35, biblioteca).contains("CNPJ 11111111111111, UF 35"));
		assertTrue(mfe.comunicarCertificadoICPBRASIL(31, "123456789", "CERT", biblioteca).startsWith("31|05000|"));
		assertTrue(mfe.configurarInterfaceDeRede(32, "123456789", "<config/>", biblioteca).startsWith("32|12000|"));
		assertTrue(mfe.configurarInterfaceDeRedeMFE(33, "123456789", "<config/>", biblioteca).startsWith("33|12000|"));
		assertTrue(mfe.bloquearSAT(34, "123456789", biblioteca).startsWith("34|16000|"));
		assertTrue(mfe.desbloquearSAT(35, "123456789", biblioteca).startsWith("35|17000|"));
		assertTrue(mfe.trocarCodigoDeAtivacao(36, "123456789", 1, "novo", "novo", biblioteca).startsWith("36|18000|"));
		assertTrue(mfe.enviarStatusAC(37, "123456789", "Fabricante", "1.0", biblioteca).contains("Fabricante 1.0"));
	}

	/**
	 * The load failure must reach the caller as the error itself, not wrapped in another
	 * exception.
	 */
	@Test(expected = UnsatisfiedLinkError.class)
	public void bibliotecaInexistente() throws Exception {
		mfe.consultarSAT(1, "/nao/existe/libSAT.so");
	}

}
