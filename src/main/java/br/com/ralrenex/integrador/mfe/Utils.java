package br.com.ralrenex.integrador.mfe;

import br.com.ralrenex.integrador.mfe.esquemas.MFE;
import br.com.ralrenex.integrador.mfe.esquemas.retorno.Integrador;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * XML conversions shared by the Integrador clients and esquemas.MFE.
 */
public class Utils {

	/**
	 * Reads a reply of the Integrador. A reply that does not parse gives IntegradorMFEException
	 * with the parser's message.
	 */
	public static Integrador obterObjetoDoXMLDeRetorno(String xml) throws IntegradorMFEException {
		try {
			JAXBContext context = JAXBContext.newInstance(Integrador.class);
			return (Integrador) context.createUnmarshaller().unmarshal(new StringReader(xml));
		} catch (JAXBException e) {
			Throwable causa = e.getLinkedException() != null ? e.getLinkedException() : e;
			throw new IntegradorMFEException(causa.getMessage());
		}
	}

	/**
	 * Failures are printed and give null, as in the other conversions of this library.
	 */
	public static String converteObjetoMFEemXML(MFE mfe) {
		try {
			Marshaller m = JAXBContext.newInstance(MFE.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			StringWriter sw = new StringWriter();
			m.marshal(mfe, sw);
			return sw.toString();
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static MFE converteXMLdoMFEemObjeto(String xml) {
		try {
			return (MFE) JAXBContext.newInstance(MFE.class).createUnmarshaller().unmarshal(new StringReader(xml));
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return null;
	}

}
