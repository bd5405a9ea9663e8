/*
 * Wraps text in CDATA markers when marshalling and returns parsed text unchanged when
 * unmarshalling.
 */
package br.com.ralrenex.integrador.mfe.esquemas.envio;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class CDATAAdapter extends XmlAdapter<String,String>{

	@Override
	public String marshal(String valor) throws Exception {
		return "<![CDATA["+valor+"]]>";
	}

	@Override
	public String unmarshal(String valor) throws Exception {
		return valor;
	}

}
