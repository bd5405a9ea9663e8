/*
 * Sends requests to an external integrator process through two directories and waits for its
 * reply. Each public operation builds a JAXB object tree of identifier, component, method,
 * parameters and, for the VFP-e calls, a constructor key, then marshals it to a string. It empties
 * the Output directory and writes the request into Input as a .TMP file that is then renamed.
 * Finally it sleeps for the optional wait and polls Output until a complete reply appears, which
 * is parsed into the return type. The directory paths and the wait are per-instance state. Because
 * Output is cleared before each request is written, any file found there afterwards is taken as
 * the reply.
 */
package br.com.ralrenex.integrador.mfe;

import br.com.ralrenex.integrador.mfe.esquemas.envio.Componente;
import br.com.ralrenex.integrador.mfe.esquemas.envio.Construtor;
import br.com.ralrenex.integrador.mfe.esquemas.envio.Identificador;
import br.com.ralrenex.integrador.mfe.esquemas.envio.Metodo;
import br.com.ralrenex.integrador.mfe.esquemas.envio.Parametro;
import br.com.ralrenex.integrador.mfe.esquemas.envio.Parametros;
import br.com.ralrenex.integrador.mfe.esquemas.retorno.Integrador;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

@Deprecated
public class IntegradorSATMFE {
	/**
	 * Default Input path. salvarArquivo joins it to the file name with File.separator, so a path
	 * that ends in a separator ends up with two separators in a row.
	 */
	private String DIRETORIOINPUT = "C:\\Integrador\\Input\\";
	private String DIRETORIOOUTPUT = "C:\\Integrador\\Output\\";	
	/**
	 * Milliseconds to sleep before polling Output. Null, the default, means polling starts at
	 * once.
	 */
	private Integer tempoEsperaProcessamentoOutput = null;
	
	/**
	 * Keeps the default directory paths and no wait.
	 */
	public IntegradorSATMFE() {

	}

	/**
	 * Custom directories with no wait before polling.
	 */
	public IntegradorSATMFE(String input, String output) {
		this.DIRETORIOINPUT = input;
		this.DIRETORIOOUTPUT = output;
	}

	/**
	 * Default directories with a wait. The value goes straight to Thread.sleep, so it is in
	 * milliseconds.
	 */
	public IntegradorSATMFE(Integer tempoEsperaIntegrador) {
		this.tempoEsperaProcessamentoOutput = tempoEsperaIntegrador;
	}

	public IntegradorSATMFE(String input, String output, Integer tempoEsperaIntegrador) {
		this.DIRETORIOINPUT = input;
		this.DIRETORIOOUTPUT = output;
		this.tempoEsperaProcessamentoOutput = tempoEsperaIntegrador;
	}

	/**
	 * Writes the whole content to name plus ".TMP" in UTF-8, then moves it onto the final name.
	 * The final name therefore appears only once its content is fully written. Any IOException is
	 * rethrown as IntegradorSATMFEException whose message names DIRETORIOINPUT, whatever directory
	 * was passed. The log line likewise prints DIRETORIOINPUT rather than the parameter.
	 */
	private void salvarArquivo(String nomeArquivo, String diretorio, String conteudo)
			throws IntegradorSATMFEException {
		System.out.println("SALVANDO ARQUIVO INPUT: " + DIRETORIOINPUT);

		try {
			String nome = diretorio + File.separator + nomeArquivo;
			String nomeTemporario = diretorio + File.separator + nomeArquivo + ".TMP";

			System.out.println("---- ARQUIVO: " + nome);
			System.out.println("--- INICIO DO CONTEUDO:");
			System.out.println(conteudo);
			System.out.println("FIM DO CONTEUDO ---");

			// The file is flushed and closed before the move, so the renamed file holds every
			// byte.
			final PrintWriter out = new PrintWriter(new File(nomeTemporario), "UTF-8");
			out.write(conteudo);
			out.flush();
			out.close();

			System.out.println(String.format("ARQUIVO CRIADO: %s", nome));
			// rename a file in the same directory
			final Path origem = Paths.get(nomeTemporario);
			final Path destino = Paths.get(nome);
			// REPLACE_EXISTING lets a same-named file already in the directory be overwritten
			// instead of failing the move.
			Files.move(origem, destino, StandardCopyOption.REPLACE_EXISTING);

			System.out.println(String.format("RENOMEANDO ARQUIVO: %s -> %s", nomeTemporario, nome));

		} catch (IOException e) {
			throw new IntegradorSATMFEException("Não foi possível gravar o arquivo no diretorio Input do Integrador. "
					+ DIRETORIOINPUT + ". " + e.getMessage());
		}
	}

	/**
	 * Deletes every entry in Output, ignoring whether each delete succeeds. If the path is not a
	 * directory, nothing happens.
	 */
	private void limpaDiretorioOutput() {

		System.out.println("LIMPANDO DIRETORIO OUTPUT: " + DIRETORIOOUTPUT);
		final File folder = new File(DIRETORIOOUTPUT);
		if (folder.isDirectory()) {
			final File[] arquivos = folder.listFiles();
			for (final File toDelete : arquivos) {
				System.out.println("---- DELETANDO ARQUIVO: " + toDelete.getName());
				toDelete.delete();
			}
		}
	}

	/**
	 * An interrupted or failed sleep is only printed, so the caller goes on to poll regardless.
	 */
	private void pausa() {
		try {
			// PAUSA
			if (this.tempoEsperaProcessamentoOutput != null) {
				System.out.println("Thread Sleep Inicio: " + Calendar.getInstance().getTime());
				Thread.sleep(this.tempoEsperaProcessamentoOutput);
				System.out.println("Thread Sleep Fim: " + Calendar.getInstance().getTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null at once if Output is not a directory. Otherwise it scans repeatedly with no
	 * timeout and no delay between scans. It returns only when a reply parses, and stops only on
	 * an exception. Every exception, including the one thrown for a non-.xml file, is rewrapped
	 * keeping just its message.
	 */
	private Integrador lerUltimoArquivo() throws IntegradorSATMFEException {
		try {

			this.pausa();

			final File folder = new File(DIRETORIOOUTPUT);

			if (folder.isDirectory()) {
				// polls the Output directory until a complete return file appears
				while (true) {
					final File[] arquivos = folder.listFiles();
					for (final File arquivo : arquivos) {
						// The name check comes before reading, so any non-.xml entry, such as a
						// .TMP file left in Output, ends the wait with an exception.
						if (!arquivo.getName().endsWith(".xml"))
							throw new IntegradorSATMFEException("Formato do arquivo na pasta Output é inválido.");

						final byte[] encoded = Files.readAllBytes(Paths.get(arquivo.getPath()));
						String xml = new String(encoded, "UTF-8").trim();

						// Drops everything up to the first "?>". For example, "<?xml
						// version=\"1.0\"?><Integrador>…" becomes "<Integrador>…".
						if (xml.contains("<?xml")) {
							xml = xml.substring(xml.indexOf("?>") + 2).trim();
						}

						// A file still being written fails this check and is rescanned on the next
						// pass. A root tag carrying attributes, such as "<Integrador xmlns=…>",
						// never matches and keeps the loop going.
						if (xml.startsWith("<Integrador>") && xml.endsWith("</Integrador>")) {

							System.out.println("--- INICIO DO ARQUIVO DE RETORNO");
							System.out.println(xml);
							System.out.println("FIM DO ARQUIVO DE RETORNO ---");

							// The first complete file found in listing order is the one returned.
							return Utils.obterObjetoDoXMLDeRetorno(xml);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IntegradorSATMFEException(e.getMessage());
		}

		return null;
	}

	/**
	 * Sends the sale for the MF-e component with four method parameters and no constructor
	 * element. Unlike the other operations, it rewrites the marshalled text afterwards so the sale
	 * XML is embedded raw inside CDATA.
	 */
	public Integrador enviarDadosVenda(String id, String numeroSessao, String codigoAtivacao, String dadosVenda,
			String numeroDocumento) throws IntegradorSATMFEException {

		Parametros parametros = new Parametros();
		parametros.getParametros().add(new Parametro("numeroSessao", numeroSessao));
		parametros.getParametros().add(new Parametro("codigoDeAtivacao", codigoAtivacao));
		parametros.getParametros().add(new Parametro("dadosVenda", dadosVenda));
		parametros.getParametros().add(new Parametro("nrDocumento", numeroDocumento));

		Metodo metodo = new Metodo();
		metodo.setParametros(parametros);

		Componente componente = new Componente();
		componente.setMetodo(metodo);

		Identificador identificador = new Identificador();
		identificador.setValor(id);

		// Fully qualified because the return type of this method shares the simple name
		// Integrador.
		br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador integrador = new br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador();
		integrador.setComponente(componente);
		integrador.setIdentificador(identificador);
		metodo.setParametros(parametros);

		metodo.setNome("EnviarDadosVenda");
		componente.setMetodo(metodo);
		componente.setNome("MF-e");

		String conteudoXML = null;
		try {
			JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);

			StringWriter sw = new StringWriter();

			m.marshal(integrador, sw);
			conteudoXML = sw.toString();

			// Unescapes the < and > that JAXB escaped in every parameter value, not only
			// dadosVenda. For example, "&lt;CFe&gt;" becomes "<CFe>". The "&amp;" that JAXB wrote
			// for each "&" is taken back out of dadosVenda alone, so the sale is sent as given.
			conteudoXML = conteudoXML.replace("&lt;", "<");
			conteudoXML = conteudoXML.replace("&gt;", ">");
			// Works only when the JAXB-escaped form of dadosVenda appears verbatim in the output.
			// For example, "A&B" was written as "A&amp;B", which is replaced back with "A&B".
			conteudoXML = conteudoXML.replace(dadosVenda.replace("&", "&amp;"), dadosVenda);

			// Wraps the sale only when its value begins with <CFe> and ends with </CFe>.
			// "<Valor><CFe>…</CFe></Valor>" becomes "<Valor><![CDATA[<CFe>…</CFe>]]></Valor>". Any
			// other dadosVenda is left unwrapped.
			conteudoXML = conteudoXML.replace("<Valor><CFe>", "<Valor><![CDATA[<CFe>");
			conteudoXML = conteudoXML.replace("</CFe></Valor>", "</CFe>]]></Valor>");

		} catch (Exception e) {
			// A marshalling failure is only printed; conteudoXML stays null and the clear, save
			// and poll steps below still run.
			e.printStackTrace();
		}

		// Clearing must come before saving, or a reply left from an earlier call could be read as
		// this call's reply.
		this.limpaDiretorioOutput();
		// The name is the current epoch milliseconds, "_", the id and ".xml". For example, 1000
		// and "7" give "1000_7.xml".
		this.salvarArquivo(System.currentTimeMillis() + "_" + id.toString() + ".xml", DIRETORIOINPUT, conteudoXML);

		return this.lerUltimoArquivo();
	}

	/**
	 * Sends a payment request to the VFP-e component. The validator key travels as the single
	 * constructor parameter and eleven values travel as method parameters. The output is formatted
	 * and no text is rewritten after marshalling.
	 */
	public Integrador enviarPagamento(String id, String chaveAcessoValidador, String chaveRequisicao,
			String estabelecimento, String cnpj, Double icmsBase, Double valorTotalVenda,
			String habilitarMultiplosPagamentos, String habilitarControleAntiFraude, String codigoMoeda,
			String origemPagamento, String emitirCupomNFCE, String serialPOS) throws IntegradorSATMFEException {

		Parametros parametros = new Parametros();
		parametros.getParametros().add(new Parametro("ChaveRequisicao", chaveRequisicao));
		parametros.getParametros().add(new Parametro("Estabelecimento", estabelecimento));
		parametros.getParametros().add(new Parametro("SerialPOS", serialPOS));
		parametros.getParametros().add(new Parametro("Cnpj", cnpj));
		// Double.toString followed by a comma swap turns 12.5 into "12,5" and 100.0 into "100,0".
		// Values in exponent form keep the exponent, so 1.0E7 becomes "1,0E7". A null icmsBase or
		// valorTotalVenda throws NullPointerException before anything is written.
		parametros.getParametros().add(new Parametro("IcmsBase", icmsBase.toString().replace(".", ",")));
		parametros.getParametros().add(new Parametro("ValorTotalVenda", valorTotalVenda.toString().replace(".", ",")));
		parametros.getParametros().add(new Parametro("HabilitarMultiplosPagamentos", habilitarMultiplosPagamentos));
		parametros.getParametros().add(new Parametro("HabilitarControleAntiFraude", habilitarControleAntiFraude));
		parametros.getParametros().add(new Parametro("CodigoMoeda", codigoMoeda));
		parametros.getParametros().add(new Parametro("OrigemPagamento", origemPagamento));
		parametros.getParametros().add(new Parametro("EmitirCupomNFCE", emitirCupomNFCE));

		Parametros parametrosConstrutor = new Parametros();
		parametrosConstrutor.getParametros().add(new Parametro("chaveAcessoValidador", chaveAcessoValidador));

		Construtor construtor = new Construtor();
		construtor.setParametros(parametrosConstrutor);

		Metodo metodo = new Metodo();
		metodo.setParametros(parametros);
		metodo.setConstrutor(construtor);

		Componente componente = new Componente();
		componente.setMetodo(metodo);

		Identificador identificador = new Identificador();
		identificador.setValor(id);

		br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador integrador = new br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador();
		integrador.setComponente(componente);
		integrador.setIdentificador(identificador);
		metodo.setParametros(parametros);

		metodo.setNome("EnviarPagamento");
		componente.setMetodo(metodo);
		componente.setNome("VFP-e");

		String conteudoXML = null;
		try {
			JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();

			m.marshal(integrador, sw);
			conteudoXML = sw.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same sequence as the sale: clear Output, write the request, then block until a reply is
		// read.
		this.limpaDiretorioOutput();
		this.salvarArquivo(System.currentTimeMillis() + "_" + id.toString() + ".xml", DIRETORIOINPUT, conteudoXML);
		return this.lerUltimoArquivo();
	}

	/**
	 * Asks the VFP-e component for the status of a queue entry, using idFila and cnpj as method
	 * parameters and the validator key as the constructor parameter.
	 */
	public Integrador verificarStatusValidador(String id, String chaveAcessoValidador, String idFila, String cnpj)
			throws IntegradorSATMFEException {

		Parametros parametros = new Parametros();
		parametros.getParametros().add(new Parametro("idFila", idFila));
		parametros.getParametros().add(new Parametro("cnpj", cnpj));

		Parametros parametrosConstrutor = new Parametros();
		parametrosConstrutor.getParametros().add(new Parametro("chaveAcessoValidador", chaveAcessoValidador));

		Construtor construtor = new Construtor();
		construtor.setParametros(parametrosConstrutor);

		Metodo metodo = new Metodo();
		metodo.setParametros(parametros);
		metodo.setConstrutor(construtor);

		Componente componente = new Componente();
		componente.setMetodo(metodo);

		Identificador identificador = new Identificador();
		identificador.setValor(id);

		br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador integrador = new br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador();
		integrador.setComponente(componente);
		integrador.setIdentificador(identificador);
		metodo.setParametros(parametros);

		metodo.setNome("VerificarStatusValidador");
		componente.setMetodo(metodo);
		componente.setNome("VFP-e");

		String conteudoXML = null;
		try {
			JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();

			m.marshal(integrador, sw);
			conteudoXML = sw.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.limpaDiretorioOutput();
		this.salvarArquivo(System.currentTimeMillis() + "_" + id + ".xml", DIRETORIOINPUT, conteudoXML);

		return this.lerUltimoArquivo();
	}

	/**
	 * Sends the fiscal answer for a queued payment to VFP-e. Parameter names are sent exactly as
	 * written here, with mixed case such as idFila beside Cnpj, so they must stay spelled as they
	 * are.
	 */
	public Integrador respostaFiscal(String id, String chaveAcessoValidador, String idFila, String chaveAcesso,
			String nsu, String numeroDeAprovacao, String bandeira, String adquirente, String cnpj,
			String impressaoFiscal, String numeroDocumento) throws IntegradorSATMFEException {

		Parametros parametros = new Parametros();
		parametros.getParametros().add(new Parametro("idFila", idFila));
		parametros.getParametros().add(new Parametro("ChaveAcesso", chaveAcesso));
		parametros.getParametros().add(new Parametro("Nsu", nsu));
		parametros.getParametros().add(new Parametro("NumerodeAprovacao", numeroDeAprovacao));
		parametros.getParametros().add(new Parametro("Bandeira", bandeira));
		parametros.getParametros().add(new Parametro("Adquirente", adquirente));
		parametros.getParametros().add(new Parametro("Cnpj", cnpj));
		parametros.getParametros().add(new Parametro("ImpressaoFiscal", impressaoFiscal));
		parametros.getParametros().add(new Parametro("NumeroDocumento", numeroDocumento));

		Parametros parametrosConstrutor = new Parametros();
		parametrosConstrutor.getParametros().add(new Parametro("chaveAcessoValidador", chaveAcessoValidador));

		Construtor construtor = new Construtor();
		construtor.setParametros(parametrosConstrutor);

		Metodo metodo = new Metodo();
		metodo.setParametros(parametros);
		metodo.setConstrutor(construtor);

		Componente componente = new Componente();
		componente.setMetodo(metodo);

		Identificador identificador = new Identificador();
		identificador.setValor(id);

		br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador integrador = new br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador();
		integrador.setComponente(componente);
		integrador.setIdentificador(identificador);
		metodo.setParametros(parametros);

		metodo.setNome("RespostaFiscal");
		componente.setMetodo(metodo);
		componente.setNome("VFP-e");

		String conteudoXML = null;
		try {
			JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();

			m.marshal(integrador, sw);
			conteudoXML = sw.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.limpaDiretorioOutput();
		this.salvarArquivo(System.currentTimeMillis() + "_" + id + ".xml", DIRETORIOINPUT, conteudoXML);

		return this.lerUltimoArquivo();
	}

	/**
	 * Cancels a sale on the MF-e component with no constructor element. dadosCancelamento keeps
	 * JAXB's normal escaping, unlike dadosVenda, because no text is rewritten after marshalling.
	 */
	public Integrador cancelarUltimaVenda(String id, String numeroSessao, String codigoDeAtivacao, String chave,
			String dadosCancelamento) throws IntegradorSATMFEException {

		Parametros parametros = new Parametros();
		parametros.getParametros().add(new Parametro("numeroSessao", numeroSessao));
		parametros.getParametros().add(new Parametro("codigoDeAtivacao", codigoDeAtivacao));
		parametros.getParametros().add(new Parametro("chave", chave));
		parametros.getParametros().add(new Parametro("dadosCancelamento", dadosCancelamento));

		Metodo metodo = new Metodo();
		metodo.setParametros(parametros);

		Componente componente = new Componente();
		componente.setMetodo(metodo);

		Identificador identificador = new Identificador();
		identificador.setValor(id);

		br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador integrador = new br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador();
		integrador.setComponente(componente);
		integrador.setIdentificador(identificador);
		metodo.setParametros(parametros);

		metodo.setNome("CancelarUltimaVenda");
		componente.setMetodo(metodo);
		componente.setNome("MF-e");

		String conteudoXML = null;
		try {
			JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();

			m.marshal(integrador, sw);
			conteudoXML = sw.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.limpaDiretorioOutput();
		this.salvarArquivo(System.currentTimeMillis() + "_" + id + ".xml", DIRETORIOINPUT, conteudoXML);

		return this.lerUltimoArquivo();
	}

	public Integer getTempoEsperaProcessamentoOutput() {
		return tempoEsperaProcessamentoOutput;
	}

	/**
	 * Changes the wait for later calls on this instance. Null turns the pause off.
	 */
	public void setTempoEsperaProcessamentoOutput(Integer tempoEsperaProcessamentoOutput) {
		this.tempoEsperaProcessamentoOutput = tempoEsperaProcessamentoOutput;
	}

}
