package br.com.ralrenex.integrador.mfe.esquemas.envio;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class CDATAAdapter extends XmlAdapter<String,String>{

	@Override
	public String marshal(String arg0) throws Exception {
		// A null value becomes the text "null" inside the CDATA section.
		return "<![CDATA["+arg0+"]]>";
	}

	@Override
	public String unmarshal(String arg0) throws Exception {
		return arg0;
	}

}
