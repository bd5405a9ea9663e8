/* Stand-in for the Integrador program that serves mfe.IntegradorMFE and mfe.IntegradorSATMFE. No
 * device or card validator is behind it: every reply is computed from its request.
 * Run: java stubs/SimuladorIntegrador.java <Input> <Output>   (until stopped) */

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Polls Input every 100 ms, parses each *.xml request, deletes it and answers in Output under the
 * same file name, choosing the reply by the Nome attribute of Metodo. CF-e and payment numbers
 * come from counters that restart at 0 on each run. Payment amounts are held only in memory, so a
 * status query after a restart reports 0. Card details in status replies are fixed values.
 */
public class SimuladorIntegrador {

	private static int numeroCFe = 0;
	private static int numeroPagamento = 0;
	/** Sale amount of each payment sent, by IdPagamento. */
	private static final Map<String, String> pagamentos = new HashMap<>();

	public static void main(String[] args) throws Exception {
		Path input = Paths.get(args[0]);
		Path output = Paths.get(args[1]);
		System.out.println("Integrador simulado: lendo " + input + ", respondendo em " + output);
		while (true) {
			try (DirectoryStream<Path> pedidos = Files.newDirectoryStream(input, "*.xml")) {
				for (Path pedido : pedidos) {
					Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pedido.toFile());
					Files.delete(pedido);
					// The reply is written beside the requests under a name the library never
					// picks up, then moved into Output whole.
					Path temporario = input.resolve(pedido.getFileName() + ".resposta");
					Files.write(temporario, responder(documento).getBytes(StandardCharsets.UTF_8));
					Files.move(temporario, output.resolve(pedido.getFileName()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			Thread.sleep(100);
		}
	}

	private static String texto(Element pai, String nome) {
		NodeList nos = pai.getElementsByTagName(nome);
		return nos.getLength() == 0 ? "" : nos.item(0).getTextContent();
	}

	private static String responder(Document pedido) throws Exception {
		Element raiz = pedido.getDocumentElement();
		String id = texto((Element) raiz.getElementsByTagName("Identificador").item(0), "Valor");
		String metodo = ((Element) raiz.getElementsByTagName("Metodo").item(0)).getAttribute("Nome");
		Map<String, String> p = new HashMap<>();
		NodeList parametros = raiz.getElementsByTagName("Parametro");
		for (int i = 0; i < parametros.getLength(); i++) {
			Element parametro = (Element) parametros.item(i);
			p.put(texto(parametro, "Nome"), texto(parametro, "Valor"));
		}
		String agora = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String sessao = p.getOrDefault("numeroSessao", "");

		Document resposta = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element integrador = filho(resposta, resposta, "Integrador", null);
		filho(resposta, filho(resposta, integrador, "Identificador", null), "Valor", id);
		Element situacao = filho(resposta, integrador, "IntegradorResposta", null);
		filho(resposta, situacao, "Codigo", "AP");
		filho(resposta, situacao, "Valor", "Arquivo processado");
		Element r = filho(resposta, integrador, "Resposta", null);
		switch (metodo) {
		case "EnviarDadosVenda":
			// Sale layout of the device: the key, "CFe" plus 44 digits, is field 8.
			String chave = String.format("CFe35%s%014d59%09d%06d%06d0", agora.substring(2, 6), 0, 900000001,
					++numeroCFe % 1000000, Long.parseLong("0" + sessao.replaceAll("\\D", "")) % 1000000);
			filho(resposta, r, "retorno", sessao + "|06000|0000|Emitido com sucesso + conteudo notas.|||"
					+ base64(p.get("dadosVenda")) + "|" + agora + "|" + chave + "|||");
			break;
		case "CancelarUltimaVenda":
			filho(resposta, r, "retorno", sessao + "|07000|0000|Cupom cancelado com sucesso + conteudo CF-e-SAT cancelado.|||"
					+ base64(p.get("dadosCancelamento")) + "|" + agora + "|" + p.get("chave") + "|||");
			break;
		case "EnviarPagamento":
			String idPagamento = String.valueOf(++numeroPagamento);
			pagamentos.put(idPagamento, p.get("ValorTotalVenda"));
			filho(resposta, r, "IdPagamento", idPagamento);
			filho(resposta, r, "Mensagem", "Pagamento de " + p.get("ValorTotalVenda") + " enviado ao validador");
			filho(resposta, r, "StatusPagamento", "EnviadoAoValidador");
			break;
		case "VerificarStatusValidador":
			String idFila = p.get("idFila");
			filho(resposta, r, "CodigoAutorizacao", "AUT" + idFila);
			filho(resposta, r, "Bin", "123456");
			filho(resposta, r, "DonoCartao", "CLIENTE");
			filho(resposta, r, "DataExpiracao", "12/30");
			filho(resposta, r, "InstituicaoFinanceira", "BANCO");
			filho(resposta, r, "Parcelas", "1");
			filho(resposta, r, "CodigoPagamento", "PAG" + idFila);
			filho(resposta, r, "ValorPagamento", pagamentos.getOrDefault(idFila, "0"));
			filho(resposta, r, "IdFila", idFila);
			filho(resposta, r, "Tipo", "1");
			filho(resposta, r, "UltimosQuatroDigitos", "1234");
			break;
		case "RespostaFiscal":
			filho(resposta, r, "retorno", p.get("idFila") + "|RespostaFiscal|" + p.get("ChaveAcesso"));
			break;
		default:
			// NFC-e methods, named with an H prefix in homologation.
			filho(resposta, r, "retorno", sessao + "|" + metodo + "|" + agora + "|Processado");
		}

		StringWriter xml = new StringWriter();
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(resposta), new StreamResult(xml));
		return xml.toString();
	}

	private static Element filho(Document documento, Node pai, String nome, String texto) {
		Element elemento = documento.createElement(nome);
		if (texto != null) {
			elemento.setTextContent(texto);
		}
		pai.appendChild(elemento);
		return elemento;
	}

	private static String base64(String conteudo) {
		return Base64.getEncoder().encodeToString(conteudo.getBytes(StandardCharsets.UTF_8));
	}

}
