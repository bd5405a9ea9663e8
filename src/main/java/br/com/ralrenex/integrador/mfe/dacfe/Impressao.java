/*
 * Renders a Base64-encoded CF-e XML as a receipt-style PDF. The public entry point `imprimir`
 * stores the open-file flag and then calls `impressao`. `impressao` first tries to unmarshal the
 * payload as a `CFe` and falls back to `CFeCanc` when that yields null. Each branch builds a
 * single 225-point-wide table of borderless text cells, a Code 128 barcode and a QR code, and
 * writes it to a timestamped file. The last file path is kept in `arquivo`, and the flag in
 * `abreArquivo` decides whether the system viewer is launched afterwards; both are instance state,
 * reused across calls.
 */
package br.com.ralrenex.integrador.mfe.dacfe;

import br.com.ralrenex.integrador.mfe.esquemas.cfe.CFe;
import br.com.ralrenex.integrador.mfe.esquemas.cfe.Det;
import br.com.ralrenex.integrador.mfe.esquemas.cfe.MP;
import br.com.ralrenex.integrador.mfe.esquemas.cfecanc.CFeCanc;
import br.com.ralrenex.integrador.mfe.esquemas.cfecanc.InfCFe;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.Barcode128;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

/**
 * One instance can print many documents in sequence; each call overwrites `abreArquivo` and
 * `arquivo`, so `getArquivo` reflects only the latest print.
 */
public class Impressao {

	private String tipo = "A4";
	
	/**
	 * Rows built with fixed padding are laid out to the same width: "Total R$" (8) plus a 38-wide
	 * value, or a 15-char description plus a 31-wide value, both give 46 characters. In a
	 * monospaced font, rows of equal character count line up.
	 */
	private static final String SEPARADOR = "----------------------------------------------";

	/**
	 * The Courier fonts are monospaced, which is what keeps the padded item, total and payment
	 * columns aligned; the Helvetica fonts are used for centred header lines and free text.
	 */
	private Font fontItensPadrao = new Font(FontFamily.COURIER, 8, Font.NORMAL);
	private Font fontItensPadraoB = new Font(FontFamily.COURIER, 8, Font.BOLD);

	private Font fontItensPadrao10 = new Font(FontFamily.COURIER, 10, Font.NORMAL);
	private Font fontItensPadrao10B = new Font(FontFamily.COURIER, 10, Font.BOLD);

	/**
	 * Despite the name, this is bold Helvetica; it is used only for the issuer name at the top of
	 * both layouts.
	 */
	private Font fontPadrao10 = new Font(FontFamily.HELVETICA, 10, Font.BOLD);
	private Font fontPadrao8 = new Font(FontFamily.HELVETICA, 8, Font.NORMAL);
	private Font fontPadrao8B = new Font(FontFamily.HELVETICA, 8, Font.BOLD);
	
	/**
	 * Set by `defineDiretorioArquivo` before any PDF content is written, so it holds the intended
	 * path even if writing later fails; it stays null until the first print.
	 */
	private String arquivo = null;
	
	/**
	 * Read only in the finally blocks of the two rendering methods, after the document is closed.
	 */
	private boolean abreArquivo = false;

	
	/**
	 * A null or non-directory `output` falls back to the system temp directory. The checked
	 * Exception here is raised only when the payload parses as neither `CFe` nor `CFeCanc`.
	 * `DocumentException` and `IOException` during rendering are printed, not rethrown, so a
	 * return without exception does not prove the file is complete.
	 */
	public void imprimir(String xmlBase64, String output, boolean abreArquivo) throws Exception {
		this.abreArquivo = abreArquivo;
		impressao(xmlBase64, output);
	}
	
	/**
	 * Same dispatch as `impressao`: authorisation layout when the payload unmarshals as `CFe`,
	 * otherwise cancellation layout, otherwise an exception.
	 */
	private void impressao8cm(String xmlBase64, String diretorioOutput) throws Exception {
		CFe cfe = montaObjetoCFe(xmlBase64);
		if (cfe != null) {
			impressaoAutorizacao(cfe, diretorioOutput);
		} else {
			CFeCanc cfeCanc = montaObjetoCFeCanc(xmlBase64);
			if (cfeCanc != null) {
				impressaoCancelamento(cfeCanc, diretorioOutput);
			} else {
				throw new Exception("O XML informado para impressão é inválido.");
			}
		}
	}
	
	/**
	 * Returns null when unmarshalling fails for any reason, including a payload whose root is a
	 * cancellation document. That null is what lets the callers fall back to `montaObjetoCFeCanc`.
	 * The Base64 decoding sits before the try, so an exception from it propagates to the caller
	 * instead of becoming null.
	 */
	private CFe montaObjetoCFe(String xmlBase64) {
		// The MIME decoder is used so line breaks inside the Base64 text are accepted; the decoded
		// XML is echoed to standard output.
		String oxml = new String(Base64.getMimeDecoder().decode(xmlBase64), StandardCharsets.UTF_8);
		System.out.println(oxml);
		try {
			// `getBytes` with a charset name throws a checked `UnsupportedEncodingException`,
			// which is the reason this step sits inside the try.
			InputStream stream = new ByteArrayInputStream(oxml.getBytes(StandardCharsets.UTF_8.name()));
			JAXBContext context = JAXBContext.newInstance(CFe.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			return (CFe) unmarshaller.unmarshal(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Mirror of `montaObjetoCFe` for the cancellation schema. On the fallback path the payload is
	 * therefore decoded and printed a second time.
	 */
	private CFeCanc montaObjetoCFeCanc(String xmlBase64) {
		String oxml = new String(Base64.getMimeDecoder().decode(xmlBase64), StandardCharsets.UTF_8);
		System.out.println(oxml);
		try {
			InputStream stream = new ByteArrayInputStream(oxml.getBytes(StandardCharsets.UTF_8.name()));
			JAXBContext context = JAXBContext.newInstance(CFeCanc.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			return (CFeCanc) unmarshaller.unmarshal(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * All content cells go through here so they carry no border, making the table read as
	 * continuous receipt text. `alinhamento` is unboxed, so a null alignment would throw
	 * `NullPointerException`.
	 */
	private PdfPCell montaCell(String conteudo, Font font, Integer alinhamento) throws DocumentException, IOException {
		PdfPCell cell = new PdfPCell(new Paragraph(conteudo, font));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(alinhamento);
		return cell;
	}
	
	// dEmi vem no formato AAAAMMDD
	private String formataData(String dEmi) {
		// Reorders by position only, for example "AAAAMMDD" into "DD/MM/AAAA". Input shorter than
		// 8 characters throws `StringIndexOutOfBoundsException`.
		String dia = dEmi.substring(6, 8);
		String mes = dEmi.substring(4, 6);
		String ano = dEmi.substring(0, 4);
		return String.format("%1$s/%2$s/%3$s", dia, mes, ano);
	}
	
	/**
	 * Expects HHMMSS, so "093005" becomes "09:30:05". Fewer than 6 characters throws
	 * `StringIndexOutOfBoundsException`.
	 */
	private String formataHora(String hEmi) {
		String h = hEmi.substring(0, 2);
		String m = hEmi.substring(2, 4);
		String s = hEmi.substring(4, 6);
		return String.format("%1$s:%2$s:%3$s", h, m, s);
	}
	
	/**
	 * Builds `<dir>/<prefixo><currentTimeMillis>.pdf`, for example "CFeAutorizado" plus the
	 * millisecond count plus ".pdf". It uses `java.io.tmpdir` when the argument is null or is not
	 * an existing directory. It also records the path in `arquivo` as a side effect.
	 */
	private String defineDiretorioArquivo(String prefixo, String diretorioOutput) {
		if (diretorioOutput == null) {
			diretorioOutput = System.getProperty("java.io.tmpdir");
		} else {
			File file = new File(diretorioOutput);
			if (!file.isDirectory()) {
				diretorioOutput = System.getProperty("java.io.tmpdir");
			}
		}
		Path path = Paths.get(diretorioOutput, prefixo + System.currentTimeMillis() + ".pdf");
		arquivo = path.toString();
		return path.toString();
	}
	
	/**
	 * Maps "01" to "Dinheiro", "02" to "Cheque", "03" or "04" to "Cartão", and any other code to
	 * "Outros". `cMP` must be non-null, because `equals` is called on it.
	 */
	private String obterDescricaoDaFormaDePagamento(String cMP) {
		if (cMP.equals("01")) {
			return "Dinheiro";
		} else if (cMP.equals("02")) {
			return "Cheque";
		} else if (cMP.equals("03") || cMP.equals("04")) {
			return "Cartão";
		}
		return "Outros";
	}
	
	/**
	 * `DocumentException` and `IOException` are reported on stderr and swallowed. Any other
	 * exception, such as a `NullPointerException` from a missing mandatory element or a
	 * `NumberFormatException` from `nItem`, escapes after the finally block has closed the
	 * document.
	 */
	private void impressaoAutorizacao(CFe cfe, String diretorioOutput) {
		if (cfe != null) {
			String f = this.defineDiretorioArquivo("CFeAutorizado", diretorioOutput);
			Document document = new Document();
			try {
				// `document.close()` in the finally block also closes this writer and, by iText's
				// default, the `FileOutputStream` it wraps.
				PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(f));
				document.open();
				
				// One column fixed at 225 points, about 79 mm, and locked so the table does not
				// stretch to the width of the default page.
				PdfPTable table = new PdfPTable(1);
				table.setTotalWidth(new float[] { 225 });
				table.setLockedWidth(true);
				
				table.addCell(montaCell(cfe.getInfCFe().getEmit().getxNome(), fontPadrao10, Element.ALIGN_CENTER));
				table.addCell(montaCell(cfe.getInfCFe().getEmit().getEnderEmit().getxLgr() + ", " + cfe.getInfCFe().getEmit().getEnderEmit().getNro(), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(cfe.getInfCFe().getEmit().getEnderEmit().getxBairro() + ", " + cfe.getInfCFe().getEmit().getEnderEmit().getxMun() + ", CEP: " + cfe.getInfCFe().getEmit().getEnderEmit().getCep(), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell("CNPJ: " + cfe.getInfCFe().getEmit().getCnpj() + " IE: " + cfe.getInfCFe().getEmit().getIe(), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				table.addCell(montaCell("Extrato Nº " + cfe.getInfCFe().getIde().getnCFe(), fontPadrao8B, Element.ALIGN_CENTER));
				table.addCell(montaCell("CUPOM FISCAL ELETRÔNICO - MFE", fontPadrao8B, Element.ALIGN_CENTER));
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				
				// When both identifiers are present, CNPJ is tested last and wins; with no `dest`
				// element the label "Não identificado" is shown.
				String dadosConsumidor = "Não identificado";
				if (cfe.getInfCFe().getDest() != null) {
					if (cfe.getInfCFe().getDest().getCpf() != null) {
						dadosConsumidor = cfe.getInfCFe().getDest().getCpf();
					}
					if (cfe.getInfCFe().getDest().getCnpj() != null) {
						dadosConsumidor = cfe.getInfCFe().getDest().getCnpj();
					}
				}
				table.addCell(montaCell("CPF/CNPJ do Consumidor: " + dadosConsumidor, fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				
				table.addCell(montaCell("Item Descrição", fontItensPadrao, Element.ALIGN_LEFT));
				table.addCell(montaCell("Cod. Qtd × Vl.Un R$  (Vl Tr R$)  Vl Item R$", fontItensPadrao, Element.ALIGN_LEFT));
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_LEFT));
				
				// Each `Det` adds two rows: item number plus description, then code, quantity,
				// unit, unit price, tax estimate and item total, in the order of the header line
				// above.
				for (Det det : cfe.getInfCFe().getDet()) {
					// Parses `nItem`, zero-pads it to three digits and left-justifies it in four
					// columns, so "7" becomes "007 ". A non-numeric value throws
					// `NumberFormatException`.
					String nItem = String.format("%-4s", String.format("%03d", Integer.parseInt(det.getnItem().toString())));
					// Padding to 100 first guarantees `substring(0, 40)` never runs past the end.
					// A 12-character name is padded, cut and trimmed back to 12 characters, while
					// a 60-character name keeps only its first 40.
					String xProd = String.format("%-100s", det.getProd().getxProd()).substring(0, 40).trim();
					String cProd = det.getProd().getcProd();
					// Decimal points become commas for Brazilian display, so "1.0000" prints as
					// "1,0000"; the same conversion is applied to every amount below.
					String qCom = det.getProd().getqCom().replace(".", ",");
					String uCom = det.getProd().getuCom();
					String vUnCom = det.getProd().getvUnCom().replace(".", ",");
					// An item without the tax-estimate element shows "0,00" instead of "null".
					String vItem12741 = det.getImposto().getvItem12741() == null ? "0,00" : det.getImposto().getvItem12741().replace(".", ",");
					String vProd = det.getProd().getvProd().replace(".", ",");
					String d = String.format("%1$s %2$s %3$s × %4$s (%5$s) %6$s", cProd, qCom, uCom, vUnCom, vItem12741, vProd);
					table.addCell(montaCell(nItem + xProd, fontItensPadrao, Element.ALIGN_LEFT));
					table.addCell(montaCell(d, fontItensPadrao, Element.ALIGN_LEFT));
				}
				
				// The value is right-aligned in 38 columns after the 8-character label. For
				// example, "100,00" gets 32 leading spaces, so it ends at column 46.
				table.addCell(montaCell(
						"Total R$" + String.format("%38s", cfe.getInfCFe().getTotal().getvCFe().replace(".", ",")),
						fontItensPadraoB, Element.ALIGN_LEFT));
				
				for (MP mp : cfe.getInfCFe().getPgto().getMp()) {
					// The description is padded to 20 and then cut to 15, so "Dinheiro" plus 7
					// spaces fills exactly 15 columns. The amount is right-aligned in the
					// remaining 31.
					String d = String.format("%-20s", obterDescricaoDaFormaDePagamento(mp.getcMP())).substring(0, 15);
					String v = String.format("%31s", mp.getvMP().replace(".", ","));
					table.addCell(montaCell(d + v, fontItensPadrao, Element.ALIGN_LEFT));
				}
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				
				// The complementary-information text is optional, so it is printed only when both
				// `infAdic` and `infCpl` exist.
				if (cfe.getInfCFe().getInfAdic() != null && cfe.getInfCFe().getInfAdic().getInfCpl() != null) {
					table.addCell(montaCell(cfe.getInfCFe().getInfAdic().getInfCpl(), fontPadrao8, Element.ALIGN_LEFT));
				}
				// The tax-estimate sentence appears only when the document carries `vCFeLei12741`.
				if (cfe.getInfCFe().getTotal().getvCFeLei12741() != null) {
					table.addCell(montaCell("Valor aproximado dos tributos deste cupom R$ " + cfe.getInfCFe().getTotal().getvCFeLei12741().replace(".", ",") + " (conforme Lei Fed. 12.741/2012)", fontPadrao8, Element.ALIGN_LEFT));
				}
				
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				table.addCell(montaCell("MFE Nº:" + cfe.getInfCFe().getIde().getNserieSAT(), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(formataData(cfe.getInfCFe().getIde().getdEmi()) + " " + formataHora(cfe.getInfCFe().getIde().gethEmi()), fontPadrao8, Element.ALIGN_CENTER));
				
				// Id traz o prefixo "CFe" antes da chave de acesso
				table.addCell(montaCell(cfe.getInfCFe().getId().substring(3), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(" ", fontPadrao8, Element.ALIGN_CENTER));

				// The barcode encodes the access key, which is the `Id` with its first three
				// characters removed. Setting the font to null suppresses the human-readable
				// digits under the bars, since the key is already printed as text just above.
				Barcode128 barcode = new Barcode128();
				barcode.setCodeType(Barcode128.CODE128_UCC);
				barcode.setCode(cfe.getInfCFe().getId().substring(3));
				barcode.setFont(null);
				// The true flag makes the barcode image fit the cell width; the gray text colour
				// has no effect because no font is set.
				PdfPCell cellCodigoBarras = new PdfPCell(barcode.createImageWithBarcode(writer.getDirectContent(), BaseColor.BLACK, BaseColor.GRAY), true);
				cellCodigoBarras.setPadding(0);
				cellCodigoBarras.setBorder(Rectangle.NO_BORDER);
				table.addCell(cellCodigoBarras);

				String chave = cfe.getInfCFe().getId().substring(3);
				// Date and time are concatenated raw, AAAAMMDDHHMMSS, not in the formatted form
				// used for the printed line.
				String dataHora = cfe.getInfCFe().getIde().getdEmi() + cfe.getInfCFe().getIde().gethEmi();
				String valorTotal = cfe.getInfCFe().getTotal().getvCFe();
				String cpfCnpjCliente = "";
				// CPF is checked first here. Without `dest`, the field stays empty, so the payload
				// holds two adjacent pipes, for example "key|dataHora|total||signature".
				if (cfe.getInfCFe().getDest() != null && cfe.getInfCFe().getDest().getCpf() != null) {
					cpfCnpjCliente = cfe.getInfCFe().getDest().getCpf();
				} else if (cfe.getInfCFe().getDest() != null && cfe.getInfCFe().getDest().getCnpj() != null) {
					cpfCnpjCliente = cfe.getInfCFe().getDest().getCnpj();
				}
				String assinaturaQRCode = cfe.getInfCFe().getIde().getAssinaturaQRCODE();
				
				// Fields are joined with "|" in a fixed order: key, date-time, total with its
				// original decimal point, consumer document and QR-code signature.
				String dadosImpQRCode = String.format("%1$s|%2$s|%3$s|%4$s|%5$s", chave, dataHora, valorTotal, cpfCnpjCliente, assinaturaQRCode);
				// Requests a 100 by 100 QR code with no encoding hints.
				BarcodeQRCode barcodeQRCode = new BarcodeQRCode(dadosImpQRCode, 100, 100, null);
				Image codeQrImage = barcodeQRCode.getImage();
				codeQrImage.setWidthPercentage(2);
				PdfPCell cellQrCode = new PdfPCell();
				cellQrCode.setImage(codeQrImage);
				cellQrCode.setPadding(0);
				cellQrCode.setBorder(Rectangle.NO_BORDER);
				table.addCell(cellQrCode);
				// Nothing reaches the PDF until the finished table is added here in one step; an
				// exception before this point leaves the document without the table.
				document.add(table);
			} catch (DocumentException de) {
				System.err.println(de.getMessage());
			} catch (IOException ioe) {
				System.err.println(ioe.getMessage());
			} finally {
				// Closing before launching the viewer ensures the file on disk is complete when it
				// is opened.
				document.close();
				try {
					// Abre o PDF gerado no visualizador padrão do Windows
					if (this.abreArquivo) {
						// Only `IOException` from starting the process is caught; the viewer runs
						// independently and is not awaited.
						Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + new File(f));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same structure as `impressaoAutorizacao`, without item or payment rows and with an extra
	 * "CANCELAMENTO" heading. It has the same error handling, close-then-open order and use of
	 * `abreArquivo`.
	 */
	private void impressaoCancelamento(CFeCanc cfeCanc, String diretorioOutput) {
		if (cfeCanc != null) {
			InfCFe infCFe = cfeCanc.getInfCFe();
			String f = this.defineDiretorioArquivo("CFeCancelado", diretorioOutput);
			Document document = new Document();
			try {
				PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(f));
				document.open();
				
				PdfPTable table = new PdfPTable(1);
				table.setTotalWidth(new float[] { 225 });
				table.setLockedWidth(true);
				
				table.addCell(montaCell(infCFe.getEmit().getxNome(), fontPadrao10, Element.ALIGN_CENTER));
				table.addCell(montaCell(infCFe.getEmit().getEnderEmit().getxLgr() + ", " + infCFe.getEmit().getEnderEmit().getNro(), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(infCFe.getEmit().getEnderEmit().getxBairro() + ", " + infCFe.getEmit().getEnderEmit().getxMun() + ", CEP: " + infCFe.getEmit().getEnderEmit().getCep(), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell("CNPJ: " + infCFe.getEmit().getCnpj() + " IE: " + infCFe.getEmit().getIe(), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				table.addCell(montaCell("Extrato Nº " + infCFe.getIde().getnCFe(), fontPadrao8B, Element.ALIGN_CENTER));
				table.addCell(montaCell("CUPOM FISCAL ELETRÔNICO - MFE", fontPadrao8B, Element.ALIGN_CENTER));
				table.addCell(montaCell("CANCELAMENTO", fontPadrao8B, Element.ALIGN_CENTER));
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				
				String dadosConsumidor = "Não identificado";
				if (infCFe.getDest() != null) {
					if (infCFe.getDest().getCpf() != null) {
						dadosConsumidor = infCFe.getDest().getCpf();
					}
					if (infCFe.getDest().getCnpj() != null) {
						dadosConsumidor = infCFe.getDest().getCnpj();
					}
				}
				table.addCell(montaCell("CPF/CNPJ do Consumidor: " + dadosConsumidor, fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				// Unlike the authorisation total, this row uses 8-point Helvetica and an 82-wide
				// field, giving 90 characters. In a proportional font the column is not aligned by
				// character count.
				table.addCell(montaCell("Total R$" + String.format("%82s", infCFe.getTotal().getvCFe().replace(".", ",")), fontPadrao8, Element.ALIGN_LEFT));
				table.addCell(montaCell(SEPARADOR, fontItensPadrao, Element.ALIGN_CENTER));
				table.addCell(montaCell("MFE Nº:" + infCFe.getIde().getNserieSAT(), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(formataData(infCFe.getIde().getdEmi()) + " " + formataHora(infCFe.getIde().gethEmi()), fontPadrao8, Element.ALIGN_CENTER));
				// The printed key comes from `getChCanc()` with its three-character prefix
				// dropped. The barcode and QR code below use `getId()` instead.
				table.addCell(montaCell(infCFe.getChCanc().substring(3), fontPadrao8, Element.ALIGN_CENTER));
				table.addCell(montaCell(" ", fontPadrao8, Element.ALIGN_CENTER));
				
				Barcode128 barcode = new Barcode128();
				barcode.setCodeType(Barcode128.CODE128_UCC);
				barcode.setCode(infCFe.getId().substring(3));
				barcode.setFont(null);
				PdfPCell cellCodigoBarras = new PdfPCell(barcode.createImageWithBarcode(writer.getDirectContent(), BaseColor.BLACK, BaseColor.GRAY), true);
				cellCodigoBarras.setPadding(0f);
				cellCodigoBarras.setBorder(Rectangle.NO_BORDER);
				table.addCell(cellCodigoBarras);

				String chave = infCFe.getId().substring(3);
				// Raw AAAAMMDD plus HHMMSS, concatenated as in the authorisation QR payload.
				String dataHora = infCFe.getIde().getdEmi() + infCFe.getIde().gethEmi();
				String valorTotal = infCFe.getTotal().getvCFe();
				String cpfCnpjCliente = "";
				if (infCFe.getDest() != null && infCFe.getDest().getCpf() != null) {
					cpfCnpjCliente = infCFe.getDest().getCpf();
				} else if (infCFe.getDest() != null && infCFe.getDest().getCnpj() != null) {
					cpfCnpjCliente = infCFe.getDest().getCnpj();
				}
				String assinaturaQRCode = infCFe.getIde().getAssinaturaQRCODE();
				
				// Same field order and separators as the authorisation QR payload: key, date-time,
				// total, consumer document, signature.
				String dadosImpQRCode = String.format("%1$s|%2$s|%3$s|%4$s|%5$s", chave, dataHora, valorTotal, cpfCnpjCliente, assinaturaQRCode);
				BarcodeQRCode barcodeQRCode = new BarcodeQRCode(dadosImpQRCode, 100, 100, null);
				Image codeQrImage = barcodeQRCode.getImage();
				codeQrImage.setWidthPercentage(2);
				PdfPCell cellQrCode = new PdfPCell();
				cellQrCode.setImage(codeQrImage);
				cellQrCode.setBorder(Rectangle.NO_BORDER);
				cellQrCode.setPadding(0);
				table.addCell(cellQrCode);
				document.add(table);
			} catch (DocumentException de) {
				System.err.println(de.getMessage());
			} catch (IOException ioe) {
				System.err.println(ioe.getMessage());
			} finally {
				document.close();				
				try {
					if (this.abreArquivo) {
						Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + new File(f));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Dispatch used by `imprimir`: it tries the authorisation schema first and the cancellation
	 * schema second. It throws only when both parsers return null, and a Base64 decoding error
	 * propagates directly from the first attempt.
	 */
	private void impressao(String xmlBase64, String diretorioOutput) throws Exception {
        CFe cfe = montaObjetoCFe(xmlBase64);
        if (cfe != null) {
        	impressaoAutorizacao(cfe, diretorioOutput);
        } else {
        	CFeCanc cfeCanc = montaObjetoCFeCanc(xmlBase64);
        	if (cfeCanc != null) {
        		impressaoCancelamento(cfeCanc, diretorioOutput);
        	} else {
        		throw new Exception("O XML informado para impressão é inválido.");
        	}
        }
	}
	
	/**
	 * Path of the PDF most recently started by this instance, or null before any print. It is set
	 * even when writing later failed.
	 */
	public String getArquivo() {
		return arquivo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * Demonstration run with an embedded Base64 payload. `getArquivo` is printed before any print,
	 * so it outputs null.
	 */
	public static void main(String[] args) throws Exception {
		try {
			
			Impressao i = new Impressao();
			
			System.out.println(i.getArquivo());
			
			// A null output directory sends the PDF to the system temp directory, and true asks
			// for it to be opened after writing.
			i.imprimir(
			"PENGZT48aW5mQ0ZlIElkPSJDRmUyMzIwMDIwNTU3Njc4NDAwMDExNDU5MjMwMTA5Njg4MDAwMDExNzIwMjc0MiIgdmVyc2FvPSIwLjA3IiB2ZXJzYW9EYWRvc0VudD0iMC4wNyIgdmVyc2FvU0I9IjAxMDEwMCI+PGlkZT48Y1VGPjIzPC9jVUY+PGNORj43MjAyNzQ8L2NORj48bW9kPjU5PC9tb2Q+PG5zZXJpZVNBVD4yMzAxMDk2ODg8L25zZXJpZVNBVD48bkNGZT4wMDAwMTE8L25DRmU+PGRFbWk+MjAyMDAyMTA8L2RFbWk+PGhFbWk+MTQ1MTE4PC9oRW1pPjxjRFY+MjwvY0RWPjx0cEFtYj4xPC90cEFtYj48Q05QSj4wMTMwMjg4MjAwMDEwMjwvQ05QSj48c2lnbkFDPlFSOEFPVGFVTnBzYzZJZCsxd1NVeC9UK1NYNDU5dERSUENpM21DQXBTYkVhVnYvMnJrRnBFY2F3NFpOUTZiZGlyc0NzMTl2L3JjQm1pbEJHMGs4ZG5qNUk3eG9IZm5jMHphWHZqc3JzcWdKeU5iRzVUeTd5TUFFdTh6N3NENHBBYzVseDVCQkl3ZDFzMW5nVzJKc1BRbndOdUx1Wk1XT3hnZFMwbUxzQ2NrWG9jMFBCeWFaUy9OblU4YkcyaHJacEs5aXdRZlNaWGgyb2cxcDhpKzNkYXJET2FybzhkUHNIc0lLSmhBRnhObWVEZXJKcnl4VytsTDhEdU1BVjlYbjdLODAvM3dDdzg5b3BHaFErOGhvaGpPV0I1NHp0Sms5MDFVTktaejhHMytZaGE0QlhHY1BUNHRnODhVdk81SlErM3hCWi82Ry9jdVRMcytURTh0WTkydz09PC9zaWduQUM+PGFzc2luYXR1cmFRUkNPREU+QXMyWnFIS2ZlZExNK3oxWVh6Ym9YZmIyUFBWazRiVEJuOXZzZ01uaTNxd3BXSFlwSWl2c2k0eDRCTFVFM1Q4NzdiRzFpazYzdm9lYnBxTTd6NXlzb0V5K3UrNHRsazRFOWlvNGh3Qm1rQXFrNU5BbWF6Y1Y2Q0JoNlRhdDF5K2xSSmQwOHRXMHRlK3B1UkIwbE05K0tTeVFpcTJNWUJOMW14OVNoeG80OHhiV01VZmI3cDIxdkNvQlhoSnAxdGNkenh6V3NncHV6RU1YLzJGSTlURlRFVHZtK2xsTDdpYU5tMnZpTTcwMnZraWtoWXVFemxuNXQ5SytFb1l6ZW0wNFhPMGw3cWRFR1lmSDhlQ0VjdXJMcUs0U0J6UytmNzN5TldLL0I4ZEJZMGtuR2V6RjFDY1RKNFlPa20rbDZnZmRZU3J6Uk8vMmprbFNtZUQxeTB0cU5nPT08L2Fzc2luYXR1cmFRUkNPREU+PG51bWVyb0NhaXhhPjAwMTwvbnVtZXJvQ2FpeGE+PC9pZGU+PGVtaXQ+PENOUEo+MDU1NzY3ODQwMDAxMTQ8L0NOUEo+PHhOb21lPkNPTUVSQ0lPIERFIFRFQ0lET1MgT1VWSURPUiBDRSBFSVJFTEk8L3hOb21lPjxlbmRlckVtaXQ+PHhMZ3I+QVYgU0FOVE9TIERVTU9OVDwveExncj48bnJvPjAzNjEzPC9ucm8+PHhDcGw+MzYwNywgMzYwOSwgMzYxMTwveENwbD48eEJhaXJybz5BTERFT1RBPC94QmFpcnJvPjx4TXVuPkZPUlRBTEVaQTwveE11bj48Q0VQPjYwMTUwMTY1PC9DRVA+PC9lbmRlckVtaXQ+PElFPjA2Njc3NTg3NiAgIDwvSUU+PGNSZWdUcmliPjM8L2NSZWdUcmliPjxpbmRSYXRJU1NRTj5OPC9pbmRSYXRJU1NRTj48L2VtaXQ+PGRlc3Q+PENQRj43OTAxOTQ3MTM2ODwvQ1BGPjx4Tm9tZT5BTkRSRUEgQUxNRUlEQSBERSBTT1VTQTwveE5vbWU+PC9kZXN0PjxkZXQgbkl0ZW09IjEiPjxwcm9kPjxjUHJvZD5UMDkwMTAyMDA0NDIwMDwvY1Byb2Q+PHhQcm9kPk9ET1JJWkFOVEUgQU1CLiBTUFJBWSBQRVRJVCBORVcgTUFSRklNPC94UHJvZD48TkNNPjMzMDc0OTAwPC9OQ00+PENGT1A+NTEwMjwvQ0ZPUD48dUNvbT5VTjwvdUNvbT48cUNvbT4xLjAwMDA8L3FDb20+PHZVbkNvbT4xMDAuMDA8L3ZVbkNvbT48dlByb2Q+MTAwLjAwPC92UHJvZD48aW5kUmVncmE+QTwvaW5kUmVncmE+PHZJdGVtPjEwMC4wMDwvdkl0ZW0+PC9wcm9kPjxpbXBvc3RvPjx2SXRlbTEyNzQxPjY5LjE4PC92SXRlbTEyNzQxPjxJQ01TPjxJQ01TMDA+PE9yaWc+MDwvT3JpZz48Q1NUPjAwPC9DU1Q+PHBJQ01TPjE4LjAwPC9wSUNNUz48dklDTVM+MTguMDA8L3ZJQ01TPjwvSUNNUzAwPjwvSUNNUz48UElTPjxQSVNBbGlxPjxDU1Q+MDE8L0NTVD48dkJDPjEwMC4wMDwvdkJDPjxwUElTPjAuMDE2NTwvcFBJUz48dlBJUz4xLjY1PC92UElTPjwvUElTQWxpcT48L1BJUz48Q09GSU5TPjxDT0ZJTlNBbGlxPjxDU1Q+MDE8L0NTVD48dkJDPjEwMC4wMDwvdkJDPjxwQ09GSU5TPjAuMDc2MDwvcENPRklOUz48dkNPRklOUz43LjYwPC92Q09GSU5TPjwvQ09GSU5TQWxpcT48L0NPRklOUz48L2ltcG9zdG8+PC9kZXQ+PHRvdGFsPjxJQ01TVG90Pjx2SUNNUz4xOC4wMDwvdklDTVM+PHZQcm9kPjEwMC4wMDwvdlByb2Q+PHZEZXNjPjAuMDA8L3ZEZXNjPjx2UElTPjEuNjU8L3ZQSVM+PHZDT0ZJTlM+Ny42MDwvdkNPRklOUz48dlBJU1NUPjAuMDA8L3ZQSVNTVD48dkNPRklOU1NUPjAuMDA8L3ZDT0ZJTlNTVD48dk91dHJvPjAuMDA8L3ZPdXRybz48L0lDTVNUb3Q+PHZDRmU+MTAwLjAwPC92Q0ZlPjx2Q0ZlTGVpMTI3NDE+NjkuMTg8L3ZDRmVMZWkxMjc0MT48L3RvdGFsPjxwZ3RvPjxNUD48Y01QPjAzPC9jTVA+PHZNUD4xMDAuMDA8L3ZNUD48Y0FkbUM+MDEyPC9jQWRtQz48L01QPjx2VHJvY28+MC4wMDwvdlRyb2NvPjwvcGd0bz48L2luZkNGZT48U2lnbmF0dXJlIHhtbG5zPSJodHRwOi8vd3d3LnczLm9yZy8yMDAwLzA5L3htbGRzaWcjIj48U2lnbmVkSW5mbz48Q2Fub25pY2FsaXphdGlvbk1ldGhvZCBBbGdvcml0aG09Imh0dHA6Ly93d3cudzMub3JnL1RSLzIwMDEvUkVDLXhtbC1jMTRuLTIwMDEwMzE1Ii8+PFNpZ25hdHVyZU1ldGhvZCBBbGdvcml0aG09Imh0dHA6Ly93d3cudzMub3JnLzIwMDEvMDQveG1sZHNpZy1tb3JlI3JzYS1zaGEyNTYiLz48UmVmZXJlbmNlIFVSST0iI0NGZTIzMjAwMjA1NTc2Nzg0MDAwMTE0NTkyMzAxMDk2ODgwMDAwMTE3MjAyNzQyIj48VHJhbnNmb3Jtcz48VHJhbnNmb3JtIEFsZ29yaXRobT0iaHR0cDovL3d3dy53My5vcmcvMjAwMC8wOS94bWxkc2lnI2VudmVsb3BlZC1zaWduYXR1cmUiLz48VHJhbnNmb3JtIEFsZ29yaXRobT0iaHR0cDovL3d3dy53My5vcmcvVFIvMjAwMS9SRUMteG1sLWMxNG4tMjAwMTAzMTUiLz48L1RyYW5zZm9ybXM+PERpZ2VzdE1ldGhvZCBBbGdvcml0aG09Imh0dHA6Ly93d3cudzMub3JnLzIwMDEvMDQveG1sZW5jI3NoYTI1NiIvPjxEaWdlc3RWYWx1ZT5kV2ZsU3lMRVRlWDlyS1VhOUNaaGIyQjV2ZGhhdUROLzZranlUZldIa1dnPTwvRGlnZXN0VmFsdWU+PC9SZWZlcmVuY2U+PC9TaWduZWRJbmZvPjxTaWduYXR1cmVWYWx1ZT5OTXlIcy92UVdQNXpuUlRPVnU3ZTRMUlpQcHBxakVKcWR1TjI5RTJxMUVPbVJlanZCNzV4Tk9NeHRZNmJ2K2VETmpTTElyN2pHS1UvNi90ZUxtQWZGb1FCZlFjQnU0NXB6ZU1KUGpDOWhBQnNOdHRMaEpyUWZ4VWFVcVcvUVZWdE9QVnRtN1JPbXBPNmZ3UldnVEhoYUxsVWFick1FQjcvN3NtMGs5WVllZkdSbGtRdTVjeDVpT1lHRmxBVFRuWXdTOXdZOVlqYTFLaW45TTJoOFg1UHYrSzNrZ0FXSmxNTkt5Tnc0dUtZNEI3OG5FN2p2UWtJdE53NDEwSnlNYUxRUzZKMlF1VmpuZW5PVGQxS0I5dGlldzBKeXdha0tLSjBtV2dkc0tXdWF1UEovU1FFRlI4ekhPaWI4TUVQeFdaMDVWdUxudEgxTGZZU2V6LzZzY3R2WVE9PTwvU2lnbmF0dXJlVmFsdWU+PEtleUluZm8+PFg1MDlEYXRhPgo8WDUwOUNlcnRpZmljYXRlPk1JSUcyVENDQk1HZ0F3SUJBZ0lEQTFCak1BMEdDU3FHU0liM0RRRUJDd1VBTUlHS01Rc3dDUVlEVlFRR0V3SkNVakVUTUJFR0ExVUVDZ3dLU1VOUUxVSnlZWE5wYkRFN01Ea0dBMVVFQ3d3eVUyVnlkbWxqYnlCR1pXUmxjbUZzSUdSbElGQnliMk5sYzNOaGJXVnVkRzhnWkdVZ1JHRmtiM01nTFNCVFJWSlFVazh4S1RBbkJnTlZCQU1NSUVGMWRHOXlhV1JoWkdVZ1EyVnlkR2xtYVdOaFpHOXlZU0JUUlVaQldrTkZNQjRYRFRFNU1EVXlPREU0TkRJd01Gb1hEVEkwTURVeU5qRTROREl3TUZvd2dkSXhFakFRQmdOVkJBVVRDVEl6TURFd09UWTRPREVMTUFrR0ExVUVCaE1DUWxJeERqQU1CZ05WQkFnTUJVTmxZWEpoTVJNd0VRWURWUVFLREFwSlExQXRRbkpoYzJsc01SY3dGUVlEVlFRTERBNHpNelk0TXpFeE1UQXdNREV3TnpFUk1BOEdBMVVFQ3d3SVFWSlRSVkpRVWs4eEtUQW5CZ05WQkFzTUlFRjFkRzl5YVdSaFpHVWdRMlZ5ZEdsbWFXTmhaRzl5WVNCVFJVWkJXa05GTVRNd01RWURWUVFERENwRFJVRlNRU0JUUlVOU1JWUkJVa2xCSUVSQklFWkJXa1ZPUkVFNk1EYzVOVFExT1Rjd01EQXhOVEl3Z2dFaU1BMEdDU3FHU0liM0RRRUJBUVVBQTRJQkR3QXdnZ0VLQW9JQkFRRENrSU1IMUdieVh1c3ozWXNIdDcrMTNVdG9MKzFWMmFkUThHZkZBVFdjME16c0NwS01GamVFSEphdkpSblRxcEFEckRSTWRYZE95alk3dStqVmNjNG9nbGZyU284aUc0VzZ1RGdzc3RvWEFCL1liUmRscW0rNnNBaHAwckVzVkRDRlhub2VMeVFGMFVoWXk5dVFtb2w4L0JzMFE4aFQwSjNtOXBSS1Mrcm12ZUVGT3prNkQ1RzBCNVlMbFh1cHFPd0gzc1YrTlMwbDdFaklYQ3o2N08yZ2FIdkFDalNhcjlBaEZJSDJUQkJIMGI2eDZPR0k2T1VyenlEUmJSMTNSRHV5UXBudFlLKzdvdGpDY2gwdWlDOEE3Tlp4L3gwZ2R2MzBQSmxvcHVEaW41Q0NWTkwxdXdlNCtnU0hoOFdCMVFQVmlXR0xFMFdoVXhYbWlrVmlPY1NQQWdNQkFBR2pnZ0g4TUlJQitEQWZCZ05WSFNNRUdEQVdnQlQxOGZVd0ZybFpEeHRmSmMyc0wvOXY2d3dhRnpCYUJnTlZIU0FFVXpCUk1FOEdCMkJNQVFLRGRBRXdSREJDQmdnckJnRUZCUWNDQVJZMmFIUjBjRG92TDNKbGNHOXphWFJ2Y21sdkxuTmxjbkJ5Ynk1bmIzWXVZbkl2Wkc5amN5OWtjR05oWTNObFptRjZZMlV1Y0dSbU1IOEdBMVVkSHdSNE1IWXdPS0Eyb0RTR01taDBkSEE2THk5eVpYQnZjMmwwYjNKcGJ5NXpaWEp3Y204dVoyOTJMbUp5TDJ4amNpOWhZM05sWm1GNlkyVXVZM0pzTURxZ09LQTJoalJvZEhSd09pOHZZMlZ5ZEdsbWFXTmhaRzl6TWk1elpYSndjbTh1WjI5MkxtSnlMMnhqY2k5aFkzTmxabUY2WTJVdVkzSnNNRklHQ0NzR0FRVUZCd0VCQkVZd1JEQkNCZ2dyQmdFRkJRY3dBb1kyYUhSMGNEb3ZMM0psY0c5emFYUnZjbWx2TG5ObGNuQnlieTVuYjNZdVluSXZZMkZrWldsaGN5OWhZM05sWm1GNlkyVXVjRGRpTUg4R0ExVWRFUVI0TUhhZ0pnWUZZRXdCQXdpZ0hRUWJRMFZCVWtFZ1UwVkRVa1ZVUVZKSlFTQkVRU0JHUVZwRlRrUkJvQmtHQldCTUFRTURvQkFFRGpBM09UVTBOVGszTURBd01UVXlvREVHQldCTUFRTUtvQ2dFSmpBeU16QXhNRGsyT0Rnd01EQXdNREF3TURBd01EQXdNREF3TURBd01EQXdNREF3TURBd01BNEdBMVVkRHdFQi93UUVBd0lGNERBVEJnTlZIU1VFRERBS0JnZ3JCZ0VGQlFjREFqQU5CZ2txaGtpRzl3MEJBUXNGQUFPQ0FnRUFMUUhjY2xFdjZxWWdzL0dyQ0xVaDZwbmJTSTdqWVgyalhjbG5FZzBmVDNsaWFmRDllaWJzcnpVNGtQZ0FQZTVPR1oxeEQ4bmZmcnNDQWhqeDVZZnZaNTV5OWRqN0YxU0JmdlNkUFBjMHFqbktydnphMlZTRjZCN2Y2d3JBOTFVMGRPdGFWNnpXdm5oeHVONVkwRkwvSE1xOVlkN2NLd3RycVBocXBKb0VzRWVEUTNUUTk0dm5lTGZNMVVXK2x0K3FPVmpnT1M4R2g3NlRSWWx3ZWwzY3doVjhPTXZDVzljeFE4MzJ0NkhsSnhleVMxVUJBd1FpZFdHZFB3MkN2MXM4ZHBWQU9DNGUrYkk2Ukg1UG9PZFY5TXgvalRTQjcxZE5aRDIyc1ZhL0RJSTBPM2preVVGTXg0ZjdLQzZmcHd0UG5rMUp3SmNvbDNOZTB6ODJybG9BU2twUm9ZRHhlVlJrOE1xLzJ0RTFJVlhMYjRhR0pkMk1vNHkzN1hHOE9FSlFibk1LV3cwQi93ZStKSm11QWhnbmZrNUNOR00vcEllWWVPdVRtMnJydDliSURiSWw3a0k3MFBqbGw0UC81SFNlMmVmWTNLVHlMblZpalF2OGs4ZHpISlhoeHhyZWYzSllPTTF5bnBDUkFoWlpCbGZ3SUJiYzZFanpiODlvdXYrR2JsZEE0TE05YUcxSTlMc2VGZ1RPemc0dDh5M0pyWUwzbVdxRFBCNlJLM2lYQlNMaXlvNEtwOU83akI5N3RnQVdZVjE0VFVyNjNMUVNSa0YwQXExR041ekZHY3ZEeGhYVXRzbGNYaS9RNWZ4emRTT0hBQUpoMnMrWTlaTFVRNWhWeTJ6WFMvU250ZFlPRGgzOHRRZHdMN3VtZ1pVZEtUak5EdmNGUVQ4OEV1OD08L1g1MDlDZXJ0aWZpY2F0ZT4KPC9YNTA5RGF0YT48L0tleUluZm8+PC9TaWduYXR1cmU+PC9DRmU+", null, true);
			
			
			
		} catch (Exception e) {
			// Only the message is printed, for example the invalid-XML message thrown by
			// `impressao`.
			System.out.println(e.getMessage());
		}
	}

}
