/*
 * Talks to the fiscal Integrador through two shared folders. Each public call builds an envio
 * Integrador tree (identifier, component, method, parameters and, for VFP-e calls, a constructor),
 * marshals it to XML with JAXB, and writes it to the input folder through salvarArquivo. It then
 * calls lerUltimoArquivo, which waits for a file in the output folder whose <Valor> holds the same
 * id, deletes that file and returns it parsed as a retorno Integrador. The folder paths and the
 * optional wait before polling are set by the constructors and used by every call.
 */
package br.com.ralrenex.integrador.mfe;

import br.com.ralrenex.integrador.Util;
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

public class IntegradorMFE {

    /**
     * Default Windows paths; both end in a backslash, and salvarArquivo still appends
     * File.separator when building names in the input folder.
     */
    private String DIRETORIOINPUT = "C:\\Integrador\\Input\\"; //$NON-NLS-1$
    private String DIRETORIOOUTPUT = "C:\\Integrador\\Output\\"; //$NON-NLS-1$

    /**
     * Milliseconds to sleep before polling the output folder for a reply; null skips the pause.
     */
    private java.lang.Integer tempoEsperaProcessamentoOutput = null;

    public IntegradorMFE() {
    }

    /**
     * Paths are used exactly as given; the wait stays null, so replies are polled at once.
     */
    public IntegradorMFE(String input, String output) {
	DIRETORIOINPUT = input;
	DIRETORIOOUTPUT = output;
    }

    public IntegradorMFE(java.lang.Integer tempoEsperaIntegrador) {
	tempoEsperaProcessamentoOutput = tempoEsperaIntegrador;
    }

    public IntegradorMFE(String input, String output, java.lang.Integer tempoEsperaIntegrador) {
	DIRETORIOINPUT = input;
	DIRETORIOOUTPUT = output;
	tempoEsperaProcessamentoOutput = tempoEsperaIntegrador;
    }

    /**
     * Archives a copy through Util.arquivar before anything else, so the archive copy is written
     * even when the write below fails.
     */
    private void salvarArquivo(String nomeArquivo, String diretorio, String conteudo) throws IntegradorMFEException {

        System.out.println("SALVANDO ARQUIVO INPUT: " + DIRETORIOINPUT);

        //Arquivar - guarda uma copia local do conteudo enviado
        Util.arquivar(conteudo, Util.LOCAL.INPUT, Util.MODULO.MFE);

        try {

	  String nome = diretorio + File. separator + nomeArquivo; //$NON-NLS-1$
	  // The content is written first to name.TMP and then moved onto the final name, so the .xml
	  // name only appears once the content has been written.
	  String nomeTemporario = diretorio + File.separator + nomeArquivo + ".TMP"; //$NON-NLS-1$
          System.out.println("---- ARQUIVO: " + nome); //$NON-NLS-1$
          System.out.println("--- INICIO DO CONTEUDO:"); //$NON-NLS-1$
          System.out.println(conteudo);
          System.out.println("FIM DO CONTEUDO ---"); //$NON-NLS-1$
          // The temporary file is always UTF-8, matching how replies are decoded in
          // lerUltimoArquivo.
          PrintWriter out = new PrintWriter(new File(nomeTemporario), "UTF-8"); //$NON-NLS-1$
          out.write(conteudo);
          out.flush();
          out.close();
          System.out.println(String.format("ARQUIVO CRIADO: %s", nome)); //$NON-NLS-1$
          Path origem = Paths.get(nomeTemporario);
          Path destino = Paths.get(nome);
          // REPLACE_EXISTING lets a file already holding the same millisecond-and-id name be
          // overwritten instead of raising FileAlreadyExistsException.
          Files.move(origem, destino, StandardCopyOption.REPLACE_EXISTING);
          System.out.println(String.format("RENOMEANDO ARQUIVO: %s -> %s", nomeTemporario, nome));  //$NON-NLS-1$
        } catch (java.io.IOException e) {
            // Any IOException from writing or moving is turned into IntegradorMFEException
            // carrying the input folder path and the original message.
            throw new IntegradorMFEException("Não foi possível gravar o arquivo no diretorio Input do Integrador. " + DIRETORIOINPUT + ". " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    private void limpaDiretorioOutput() {
        System.out.println("LIMPANDO DIRETORIO OUTPUT: " + DIRETORIOOUTPUT); //$NON-NLS-1$
        File folder = new File(DIRETORIOOUTPUT);
        if (folder.isDirectory()) {
            File[] arquivos = folder.listFiles();
            for (File toDelete : arquivos) {
                System.out.println("---- DELETANDO ARQUIVO: " + toDelete.getName()); //$NON-NLS-1$
                toDelete.delete();
            }
        }
    }

    /**
     * Thread.sleep gets the Integer unboxed as milliseconds, e.g. 2000 waits two seconds; an
     * interruption is printed and the caller goes on polling.
     */
    private void pausa() {
        try {
            if (tempoEsperaProcessamentoOutput != null) {
		  System.out.println("Thread Sleep Inicio: " + Calendar.getInstance().getTime());
                Thread.sleep(tempoEsperaProcessamentoOutput);
		  System.out.println("Thread Sleep Fim: " + Calendar.getInstance().getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until a reply for id exists: after the optional pause, it rescans the output folder
     * with no delay between passes and no limit on their number. id must not be null, since it is
     * lowercased on every file read.
     */
    private Integrador lerUltimoArquivo(String id) throws IntegradorMFEException {
        try {
			
			pausa();

			Integrador integrador = null;

            // The loop only ends when integrador is non-null, so a normal return always carries a
            // parsed reply; a file that parses to null has already been deleted and the scan
            // continues.
            while (integrador == null) {
                System.out.println("AGUARDANDO O INTEGRADOR FISCAL GERAR O ARQUIVO COM ID " + id); //$NON-NLS-1$
                File folder = new File(DIRETORIOOUTPUT);
                // When the output path is missing or not a directory, the pass does nothing and
                // the loop starts another one at once.
                if (folder.isDirectory()) {
                    File[] arquivos = folder.listFiles();
                    byte[] conteudob = null;
                    String conteudo = null;
                    // The scan does not stop at the first match: if several files carry the same
                    // id, each is deleted and the object from the last one read is kept.
                    for (File file : arquivos) {

                        try {
                            // A file the Integrador is still writing may be read partly; if it
                            // does not yet contain the id it is left alone and read again on the
                            // next pass.
                            conteudob = Files.readAllBytes(file.toPath());
                            conteudo = new String(conteudob, "UTF-8");//$NON-NLS-1$

                            System.out.println("ARQUIVO ENCONTRADO");
                            System.out.println(conteudo);
                            // Content and id are lowercased before matching, so the tag matches
                            // whatever its case (<Valor>).
                            if (conteudo.toLowerCase().contains("<valor>" + id.toLowerCase() + "</valor>")) { //$NON-NLS-1$ //$NON-NLS-2$
                                System.out.println("DELETANDO O ARQUIVO"); //$NON-NLS-1$
                                // The file is deleted before parsing, so a reply that fails to
                                // parse is no longer in the folder when the exception is raised.
                                file.delete();
                                // Utils.obterObjetoDoXMLDeRetorno turns the reply text into the
                                // retorno Integrador that ends the while loop.
                                integrador = Utils.obterObjetoDoXMLDeRetorno(conteudo);
                            }

                        } catch (IOException ex) {
                            System.out.println("---- FALHA AO LER O ARQUIVO: " + ex.getMessage()); //$NON-NLS-1$
                        }
                    }
                }

            }
            return integrador;
        } catch (Exception e) {
            // Only the message of the caught exception is carried into IntegradorMFEException;
            // parse errors and interruptions both arrive here.
            throw new IntegradorMFEException(e.getMessage());
        }
    }

    private Integrador consultarArquivoPeloID(String id) throws IntegradorMFEException {
	
	Integrador integrador = null;

        System.out.println("CONSULTANDO ARQUIVO REFERENTE AO ID " + id); //$NON-NLS-1$
        File folder = new File(DIRETORIOOUTPUT);
        if (folder.isDirectory()) {
            File[] arquivos = folder.listFiles();
            for (File file : arquivos) {
                try {
                    byte[] conteudob = Files.readAllBytes(file.toPath());
                    String conteudo = new String(conteudob, "UTF-8");//$NON-NLS-1$

                    System.out.println("ARQUIVO ENCONTRADO");
                    System.out.println(conteudo);
                    if (conteudo.toLowerCase().contains("<valor>" + id.toLowerCase() + "</valor>")) { //$NON-NLS-1$ //$NON-NLS-2$
                        System.out.println("DELETANDO O ARQUIVO"); //$NON-NLS-1$
                        file.delete();
			integrador = Utils.obterObjetoDoXMLDeRetorno(conteudo);
                    }

                } catch (IOException ex) {
                    System.out.println("---- FALHA AO LER O ARQUIVO: " + ex.getMessage()); //$NON-NLS-1$
                }
            }
        }
	
	return integrador;
    }

    /**
     * Envia dados de venda
     *
     * @param id               Id da transação
     * @param numeroSessao     Numero da seção
     * @param codigoAtivacao   Codigo de ativação
     * @param dadosVenda       XML dados da venda
     * @param numeroDocumento  Numero do extrato
     */
    public Integrador enviarDadosVenda(String id, String numeroSessao, String codigoAtivacao, String dadosVenda, String numeroDocumento) throws IntegradorMFEException {
        // The four parameter names are sent exactly as written; the Integrador matches them by
        // name.
        Parametros parametros = new Parametros();
        parametros.getParametros().add(new Parametro("numeroSessao", numeroSessao)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("codigoDeAtivacao", codigoAtivacao)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("dadosVenda", dadosVenda)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("nrDocumento", numeroDocumento)); //$NON-NLS-1$

        Metodo metodo = new Metodo();
        metodo.setParametros(parametros);

        Componente componente = new Componente();
        componente.setMetodo(metodo);

        Identificador identificador = new Identificador();
        identificador.setValor(id);

        // The envio tree is Integrador → Identificador (valor = id) and Componente → Metodo →
        // Parametros; the id placed here is the value later searched for inside <Valor> in the
        // reply.
        br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador integrador = new br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador();
        integrador.setComponente(componente);
        integrador.setIdentificador(identificador);

        metodo.setParametros(parametros);
        // metodo and componente are the same objects already attached to the tree, so naming them
        // after attaching still reaches the marshalled XML.
        metodo.setNome("EnviarDadosVenda"); //$NON-NLS-1$

        componente.setMetodo(metodo);
        componente.setNome("MF-e"); //$NON-NLS-1$

        String conteudoXML = null;

        try {
            // A new JAXBContext is built on every call.
            JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
            Marshaller m = context.createMarshaller();
            // Unformatted output, then &lt; and &gt; are turned back into < and > so dadosVenda is
            // embedded as markup, and the <CFe> block inside <Valor> is wrapped in CDATA. E.g.
            // <Valor>&lt;CFe&gt;…&lt;/CFe&gt;</Valor> becomes
            // <Valor><![CDATA[<CFe>…</CFe>]]></Valor>. The replacement of &lt; and &gt; runs over
            // the whole document, not only dadosVenda; the &amp; that JAXB adds is taken back out
            // of dadosVenda alone, so the sale reaches the Integrador as given.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);

            StringWriter sw = new StringWriter();
            m.marshal(integrador, sw);
            conteudoXML = sw.toString();
            conteudoXML = conteudoXML.replace("&lt;", "<").replace("&gt;", ">").replace("<Valor><CFe>", "<Valor><![CDATA[<CFe>").replace("</CFe></Valor>", "</CFe>]]></Valor>");
            conteudoXML = conteudoXML.replace(dadosVenda.replace("&", "&amp;"), dadosVenda);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The input file name is the current millisecond, an underscore and the id, e.g.
        // <millis>_42.xml; id must be non-null, since toString is called on it.
        salvarArquivo(System.currentTimeMillis() + "_" + id.toString() + ".xml", DIRETORIOINPUT, conteudoXML);


        // The reply is matched by id only, so two calls sharing an id can take each other's reply.
        return lerUltimoArquivo(id);
    }

    /**
     * Payment request to the VFP-e component: chaveAcessoValidador goes into the Construtor
     * parameters, and everything else goes into the method parameters.
     */
    public Integrador enviarPagamento(String id, String chaveAcessoValidador, String chaveRequisicao,
                              String estabelecimento, String cnpj,
                              Double icmsBase, Double valorTotalVenda, String habilitarMultiplosPagamentos,
                              String habilitarControleAntiFraude, String codigoMoeda, String origemPagamento,
                              String emitirCupomNFCE, String serialPOS) throws IntegradorMFEException {
        Parametros parametros = new Parametros();
        parametros.getParametros().add(new Parametro("ChaveRequisicao", chaveRequisicao)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("Estabelecimento", estabelecimento)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("SerialPOS", serialPOS)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("Cnpj", cnpj)); //$NON-NLS-1$
        // Double.toString output with the point swapped for a comma: 12.5 becomes "12,5", but
        // 1.0E7 becomes "1,0E7" because toString switches to exponent form from 10^7 upward;
        // icmsBase and valorTotalVenda must be non-null.
        parametros.getParametros().add(new Parametro("IcmsBase", icmsBase.toString().replace(".", ","))); //$NON-NLS-1$ //$NON-NLS-2$
        parametros.getParametros().add(new Parametro("ValorTotalVenda", valorTotalVenda.toString().replace(".", ","))); //$NON-NLS-1$ //$NON-NLS-2$
        parametros.getParametros().add(new Parametro("HabilitarMultiplosPagamentos", habilitarMultiplosPagamentos)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("HabilitarControleAntiFraude", habilitarControleAntiFraude)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("CodigoMoeda", codigoMoeda)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("OrigemPagamento", origemPagamento)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("EmitirCupomNFCE", emitirCupomNFCE)); //$NON-NLS-1$

        Parametros parametrosConstrutor = new Parametros();
        parametrosConstrutor.getParametros().add(new Parametro("chaveAcessoValidador", chaveAcessoValidador)); //$NON-NLS-1$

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
        metodo.setNome("EnviarPagamento"); //$NON-NLS-1$

        componente.setMetodo(metodo);
        componente.setNome("VFP-e"); //$NON-NLS-1$

        String conteudoXML = null;

        try {
            JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
            Marshaller m = context.createMarshaller();
            // Formatted JAXB output with no unescaping, so any markup inside a parameter value
            // stays escaped as &lt; and &gt;.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            StringWriter sw = new StringWriter();
            m.marshal(integrador, sw);
            conteudoXML = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        salvarArquivo(System.currentTimeMillis() + "_" + id.toString() + ".xml", DIRETORIOINPUT, conteudoXML);

        return lerUltimoArquivo(id);
    }

    /**
     * Asks the VFP-e component for validator status by idFila and cnpj, with the validator key in
     * the Construtor; the reply comes through the same id-matched polling.
     */
    public Integrador verificarStatusValidador(
            String id
            , String chaveAcessoValidador
            , String idFila, String cnpj) throws IntegradorMFEException {
        Parametros parametros = new Parametros();
        parametros.getParametros().add(new Parametro("idFila", idFila)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("cnpj", cnpj)); //$NON-NLS-1$

        Parametros parametrosConstrutor = new Parametros();
        parametrosConstrutor.getParametros().add(new Parametro("chaveAcessoValidador", chaveAcessoValidador)); //$NON-NLS-1$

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
        metodo.setNome("VerificarStatusValidador"); //$NON-NLS-1$

        componente.setMetodo(metodo);
        componente.setNome("VFP-e"); //$NON-NLS-1$

        String conteudoXML = null;

        try {
            JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            StringWriter sw = new StringWriter();
            m.marshal(integrador, sw);
            conteudoXML = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        salvarArquivo(System.currentTimeMillis() + "_" + id + ".xml", DIRETORIOINPUT, conteudoXML);

        return lerUltimoArquivo(id);
    }

    /**
     * Sends the fiscal response for a queued payment to VFP-e. The nine parameters are sent with
     * the exact names and casing given below.
     */
    public Integrador respostaFiscal(
            String id
            , String chaveAcessoValidador
            , String idFila
            , String chaveAcesso
            , String nsu
            , String numeroDeAprovacao
            , String bandeira
            , String adquirente
            , String cnpj
            , String impressaoFiscal
            , String numeroDocumento) throws IntegradorMFEException {
        Parametros parametros = new Parametros();
        parametros.getParametros().add(new Parametro("idFila", idFila)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("ChaveAcesso", chaveAcesso)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("Nsu", nsu)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("NumerodeAprovacao", numeroDeAprovacao)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("Bandeira", bandeira)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("Adquirente", adquirente)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("Cnpj", cnpj)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("ImpressaoFiscal", impressaoFiscal)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("NumeroDocumento", numeroDocumento)); //$NON-NLS-1$

        Parametros parametrosConstrutor = new Parametros();
        // As in the other VFP-e calls, the validator key is sent only through the Construtor and
        // not among the method parameters.
        parametrosConstrutor.getParametros().add(new Parametro("chaveAcessoValidador", chaveAcessoValidador)); //$NON-NLS-1$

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
        metodo.setNome("RespostaFiscal"); //$NON-NLS-1$

        componente.setMetodo(metodo);
        componente.setNome("VFP-e"); //$NON-NLS-1$

        String conteudoXML = null;

        try {
            JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            StringWriter sw = new StringWriter();
            m.marshal(integrador, sw);
            conteudoXML = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        salvarArquivo(System.currentTimeMillis() + "_" + id + ".xml", DIRETORIOINPUT, conteudoXML);

        return lerUltimoArquivo(id);
    }

    /**
     * Envia dados de a solicitação de cancelamento ao Integrador Fiscal
     * @param id					Identificar da transação
     * @param numeroSessao			Numero da seção
     * @param codigoDeAtivacao		codigo de ativação
     * @param chave      			CFe-SAT de venda a ser cancelada
     * @param dadosCancelamento     XML de dados de cancelamento
     * 
     */
    public Integrador cancelarUltimaVenda(String id, String numeroSessao, String codigoDeAtivacao,
		String chave, String dadosCancelamento) throws IntegradorMFEException {

	    // Cancels through the MF-e component with formatted output and no unescaping, so the
	    // markup in dadosCancelamento is sent escaped, unlike dadosVenda in enviarDadosVenda.
	    Parametros parametros = new Parametros();
	    parametros.getParametros().add(new Parametro("numeroSessao", numeroSessao)); //$NON-NLS-1$
	    parametros.getParametros().add(new Parametro("codigoDeAtivacao", codigoDeAtivacao)); //$NON-NLS-1$
	    parametros.getParametros().add(new Parametro("chave", chave)); //$NON-NLS-1$
	    parametros.getParametros().add(new Parametro("dadosCancelamento", dadosCancelamento)); //$NON-NLS-1$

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
	    metodo.setNome("CancelarUltimaVenda"); //$NON-NLS-1$

	    componente.setMetodo(metodo);
	    componente.setNome("MF-e"); //$NON-NLS-1$

	    String conteudoXML = null;

	    try {
		JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

		StringWriter sw = new StringWriter();
		m.marshal(integrador, sw);
		conteudoXML = sw.toString();
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    salvarArquivo(System.currentTimeMillis() + "_" + id + ".xml", DIRETORIOINPUT, conteudoXML);

	    // Blocks, like every public call, until a reply whose <Valor> holds this id appears in the
	    // output folder.
	    return lerUltimoArquivo(id);
    }

    public java.lang.Integer getTempoEsperaProcessamentoOutput() {
	return tempoEsperaProcessamentoOutput;
    }

    /**
     * The new value applies from the next call, since pausa reads the field each time
     * lerUltimoArquivo runs.
     */
    public void setTempoEsperaProcessamentoOutput(java.lang.Integer tempoEsperaProcessamentoOutput) {
	this.tempoEsperaProcessamentoOutput = tempoEsperaProcessamentoOutput;
    }









    // *************************************************************** //
    // NFe/NFC-e
    // *************************************************************** //


    public enum AmbienteEmissaoNFCe {
	/**
	 * Chooses the method name sent for NFCE calls: PRODUCAO sends the plain name, and HOMOLOGACAO
	 * sends the same name prefixed with H.
	 */
	PRODUCAO, HOMOLOGACAO
    }

    /**
     * Envia dados de venda
     *
     * @param ambiente         PRODUCAO HOMOLOGACAO
     * @param id               Id da transação
     * @param numeroSessao     Numero da seção
     * @param dados            XML dados da venda
     */
    public Integrador enviarDadosVendaNFCe(AmbienteEmissaoNFCe ambiente, String id, String numeroSessao,
		String versaoDados, String dataHora, String dados, String numeroNFCe,
		String valor) throws IntegradorMFEException {
	    Parametros parametros = new Parametros();
	    parametros.getParametros().add(new Parametro("numeroSessao", numeroSessao)); //$NON-NLS-1$
	    parametros.getParametros().add(new Parametro("versaoDados", versaoDados)); //$NON-NLS-1$
	    // cUF is always sent as "23", whatever the caller's data holds.
	    parametros.getParametros().add(new Parametro("cUF", "23")); //$NON-NLS-1$ //$NON-NLS-2$
	    parametros.getParametros().add(new Parametro("dados", dados)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("NumeroNFCe", numeroNFCe)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("DataHoraNFCeGerado", dataHora)); //$NON-NLS-1$
        parametros.getParametros().add(new Parametro("ValorNFCe", valor)); //$NON-NLS-1$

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
	    // A null ambiente throws NullPointerException here, after the parameters are built and
	    // before anything is written.
	    metodo.setNome(ambiente.equals(AmbienteEmissaoNFCe.PRODUCAO)?"NfeAutorizacaoLote12":"HNfeAutorizacaoLote12"); //$NON-NLS-1$

	    componente.setMetodo(metodo);
	    componente.setNome("NFCE"); //$NON-NLS-1$

	    String conteudoXML = null;

		try {
			JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
			Marshaller m = context.createMarshaller();
			// Unformatted output is needed here because the unescaping below compares dados text
			// exactly against the marshalled string.
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);

			StringWriter sw = new StringWriter();
			m.marshal(integrador, sw);
			conteudoXML = sw.toString();
			// &lt; and &gt; are unescaped, and the &amp; added to dados taken back out, so dados is
			// embedded as markup; unlike enviarDadosVenda, no CDATA wrapping is added.
			conteudoXML = conteudoXML.replace("&lt;", "<").replace("&gt;", ">");
			conteudoXML = conteudoXML.replace(dados.replace("&", "&amp;"), dados);
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    
             // Uses the same millisecond-and-id file naming as the MF-e calls, so the reply is
             // again matched only by id.
             salvarArquivo(System.currentTimeMillis() + "_" + id.toString() + ".xml", DIRETORIOINPUT, conteudoXML);
	    

	    return lerUltimoArquivo(id);
    }

    /**
     * Envia dados de a solicitação de cancelamento ao Integrador
     * @param ambiente         PRODUCAO HOMOLOGACAO
     * @param id			   Identificar da transação
     * @param numeroSessao	   Numero da seção
     * @param dados            XML dados da venda
     */
    public Integrador cancelarUltimaVendaNFCe(AmbienteEmissaoNFCe ambiente, String id, String numeroSessao,
            String dataHora, String dados, String numeroNFCe, String valor) throws IntegradorMFEException {
	    Parametros parametros = new Parametros();
	    parametros.getParametros().add(new Parametro("numeroSessao", numeroSessao)); //$NON-NLS-1$
	    // versaoDados is fixed at "4.00" and cUF at "23"; numeroSessao and dados come from the
	    // caller.
	    parametros.getParametros().add(new Parametro("versaoDados", "4.00")); //$NON-NLS-1$ //$NON-NLS-2$
	    parametros.getParametros().add(new Parametro("cUF", "23")); //$NON-NLS-1$ //$NON-NLS-2$
	    parametros.getParametros().add(new Parametro("dados", dados)); //$NON-NLS-1$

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
	    // Same environment switch as enviarDadosVendaNFCe: PRODUCAO sends RecepcaoEvento, and
	    // anything else sends HRecepcaoEvento.
	    metodo.setNome(ambiente.equals(AmbienteEmissaoNFCe.PRODUCAO)?"RecepcaoEvento":"HRecepcaoEvento"); //$NON-NLS-1$

	    componente.setMetodo(metodo);
	    componente.setNome("NFCE"); //$NON-NLS-1$

	    String conteudoXML = null;

	    try {
            JAXBContext context = JAXBContext.newInstance(br.com.ralrenex.integrador.mfe.esquemas.envio.Integrador.class);
            Marshaller m = context.createMarshaller();
            // Formatted output with no unescaping, so the markup in dados is sent escaped as &lt;
            // and &gt;, unlike enviarDadosVendaNFCe.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            StringWriter sw = new StringWriter();
            m.marshal(integrador, sw);
            conteudoXML = sw.toString();
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    
            salvarArquivo(System.currentTimeMillis() + "_" + id + ".xml", DIRETORIOINPUT, conteudoXML);
	    

	    // Waits for the reply exactly as the other calls do, deleting the matched file from the
	    // output folder.
	    return lerUltimoArquivo(id);
    }


}
