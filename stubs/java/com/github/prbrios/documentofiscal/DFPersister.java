/* Stand-in for the CF-e builder library com.github.prbrios.documentofiscal, which no registry here
 * serves: only what sat.testes.Testes calls. */
package com.github.prbrios.documentofiscal;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes a CF-e object as XML, with no declaration; null members are left out.
 */
public class DFPersister<T> {

	public String write(T objeto) {
		try {
			Marshaller m = JAXBContext.newInstance(objeto.getClass()).createMarshaller();
			m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
			StringWriter sw = new StringWriter();
			m.marshal(objeto, sw);
			return sw.toString();
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
	}

}
