/*
 * Exposes functions of a native library as Java methods, one public method per exported function.
 * Each method loads the library named or located by iv_directory through JNA. It then calls the
 * matching function on the MFE interface and returns the native result string re-decoded as UTF-8.
 * No fields are kept, so the library is loaded again on every call and callers must pass
 * iv_directory each time. The sale and cancellation XML arguments have escaped angle brackets
 * restored before they reach the library.
 */
package br.com.ralrenex.integrador.mfe;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.UnsupportedEncodingException;

public class IntegradorMFEDireto {

	/**
	 * These two properties make JNA log where it searches for native libraries and which file it
	 * loads. They are JVM-wide system properties, so they stay set for every later JNA load in the
	 * process, not only for this instance.
	 */
	public IntegradorMFEDireto() {
		System.setProperty("jna.debug_load", "true");
		System.setProperty("jna.debug_load.jna", "true");
	}
	
	/**
	 * Forwards the five activation arguments in the same order as the native signature; iv_SubCmd
	 * and iv_UF pass through as plain ints with no range check here.
	 */
	public String ativarSAT(
			int iv_NumSessao,
			int iv_SubCmd,
			String iv_pcCodAtivacao, 
			String iv_pcCnpj,
			int iv_UF,
			String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		// Native.loadLibrary takes iv_directory as a library name or path and binds each MFE
		// method to the exported function of the same name. A library that cannot be found throws
		// UnsatisfiedLinkError here, while a missing function only fails when its method is
		// called.
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnAtivaSat = loMfe.AtivarSAT(iv_NumSessao,iv_SubCmd,iv_pcCodAtivacao,iv_pcCnpj,iv_UF);
		
		// The round trip encodes the JNA string with the platform default charset and decodes
		// those bytes as UTF-8. When the default is UTF-8 the text comes back unchanged. Under
		// ISO-8859-1, "é" becomes the single byte 0xE9, which is not valid UTF-8 on its own and
		// decodes to the replacement character. A null native result throws NullPointerException
		// on getBytes.
		return new String(evReturnAtivaSat.getBytes(),"UTF-8");
	}
	
	public String comunicarCertificadoICPBRASIL(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_pcCertificado, String iv_directory) throws UnsupportedEncodingException, UnsatisfiedLinkError {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnIcpBra = loMfe.ComunicarCertificadoICPBRASIL(iv_NumSessao, iv_pcCodAtivacao, iv_pcCertificado);
		
		return new String(evReturnIcpBra.getBytes(),"UTF-8");
	}

	public String enviarDadosVenda(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_pcDadosVenda, String iv_directory) throws UnsatisfiedLinkError,
			UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		
		// Sale XML may arrive with its angle brackets escaped, and these two passes restore them:
		// "&lt;CFe&gt;" becomes "<CFe>". The patterns have no regex metacharacters, so replaceAll
		// acts as a literal replace. Other entities such as &amp; are left as they are. A null
		// iv_pcDadosVenda throws NullPointerException after the library load but before the native
		// call.
		String pcDadosVenda = iv_pcDadosVenda.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		
		String evReturnDadosVenda = loMfe.EnviarDadosVenda(iv_NumSessao, iv_pcCodAtivacao, pcDadosVenda);	
		
		return new String(evReturnDadosVenda.getBytes(),"UTF-8");
		
	}

	public String cancelarUltimaVenda(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_pcChaveCfe,
			String iv_pcDadosCanc, String iv_directory) throws UnsatisfiedLinkError,
			UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		
		// Cancellation data gets the same &lt;/&gt; restore as sale data in enviarDadosVenda;
		// iv_pcChaveCfe is passed unchanged. A null iv_pcDadosCanc throws NullPointerException
		// before the native call.
		String pcDadosCanc = iv_pcDadosCanc.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		
		String evReturnCancUltVend = loMfe.CancelarUltimaVenda(iv_NumSessao, iv_pcCodAtivacao, iv_pcChaveCfe, pcDadosCanc);
		
		return new String(evReturnCancUltVend.getBytes(),"UTF-8");
		
	}

	public String consultarSAT(int iv_NumSessao, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String returnSat = loMfe.ConsultarSAT(iv_NumSessao);
		
		return new String(returnSat.getBytes(), "UTF-8");
	}

	public String testeFimAFim(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_pcDadosVenda,
			String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		// The sale data for the end-to-end test is transformed exactly as in enviarDadosVenda, so
		// the same escaped XML works with either call.
		String pcDadosVenda = iv_pcDadosVenda.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		String evReturnFimAFim = loMfe.TesteFimAFim(iv_NumSessao, iv_pcCodAtivacao, pcDadosVenda);
		
		return new String(evReturnFimAFim.getBytes(), "UTF-8");
	}

	public String consultarStatusOperacional(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnConsStaOpe = loMfe.ConsultarStatusOperacional(iv_NumSessao, iv_pcCodAtivacao);
		
		return new String(evReturnConsStaOpe.getBytes(), "UTF-8");
	}

	public String consultarStatusOperacionalMFE(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnConStaOpeMfe = loMfe.ConsultarStatusOperacionalMFE(iv_NumSessao, iv_pcCodAtivacao);
		
		return new String(evReturnConStaOpeMfe.getBytes(),"UTF-8");
	}

	public String consultarNumeroSessao(int iv_NumSessao,
			String iv_pcCodAtivacao, int iv_luiNumSessaoConsultada, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		// Two session numbers go to the native call: iv_NumSessao for this request and
		// iv_luiNumSessaoConsultada as the argument to look up.
		String evReturnConsNumSessao = loMfe.ConsultarNumeroSessao(iv_NumSessao, iv_pcCodAtivacao, iv_luiNumSessaoConsultada);
		
		return new String(evReturnConsNumSessao.getBytes(),"UTF-8");
	}

	public String configurarInterfaceDeRede(int iv_iNumSessao,
			String iv_pcCodAtivacao, String iv_pcDadosConfiguracao,
			String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		// iv_pcDadosConfiguracao is passed as given, without the &lt;/&gt; restore applied to sale
		// data. Escaped brackets in configuration XML therefore reach the library still escaped.
		String evReturnConfigIntRede = loMfe.ConfigurarInterfaceDeRede(iv_iNumSessao, iv_pcCodAtivacao, iv_pcDadosConfiguracao);
		
		return new String(evReturnConfigIntRede.getBytes(),"UTF-8");
	}

	public String extrairLogs(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnExtraLogs = loMfe.ExtrairLogs(iv_NumSessao, iv_pcCodAtivacao);
		
		return new String(evReturnExtraLogs.getBytes(),"UTF-8");
	}

	public String bloquearSAT(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnBloqSat = loMfe.BloquearSAT(iv_NumSessao, iv_pcCodAtivacao);
		
		return new String(evReturnBloqSat.getBytes(),"UTF-8");
	}

	public String desbloquearSAT(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnDesbloSat = loMfe.DesbloquearSAT(iv_NumSessao, iv_pcCodAtivacao);
		
		return new String(evReturnDesbloSat.getBytes(),"UTF-8");
	}

	public String trocarCodigoDeAtivacao(int iv_NumSessao,
			String iv_pcCodAtivacao, int iv_Opcao, String iv_pcNovoCod,
			String iv_pcConfirmaNovoCod, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		// The new code and its confirmation are passed as separate arguments. This method does not
		// compare them, and iv_Opcao goes through unchecked.
		String evReturnTrocaCodAtiv = loMfe.TrocarCodigoDeAtivacao(iv_NumSessao, iv_pcCodAtivacao, iv_Opcao, iv_pcNovoCod, iv_pcConfirmaNovoCod);
		
		return new String(evReturnTrocaCodAtiv.getBytes(),"UTF-8");
	}

	public String configurarInterfaceDeRedeMFE(int iv_iNumSessao,
			String iv_pcCodAtivacao, String iv_pcDadosConfiguracao,
			String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnConfIntRedMfe = loMfe.ConfigurarInterfaceDeRedeMFE(iv_iNumSessao, iv_pcCodAtivacao, iv_pcDadosConfiguracao);
		
		return new String(evReturnConfIntRedMfe.getBytes(),"UTF-8");
	}

	public String enviarStatusAC(int iv_NumSessao,
			String iv_pcCodAtivacao, String iv_pcFabricante,
			String iv_pcVersaoAC, String iv_directory) throws UnsatisfiedLinkError, UnsupportedEncodingException {
		
		MFE loMfe = Native.loadLibrary (iv_directory, MFE.class);
		String evReturnEnvStatAc = loMfe.EnviarStatusAC(iv_NumSessao, iv_pcCodAtivacao, iv_pcFabricante, iv_pcVersaoAC);
		
		return new String(evReturnEnvStatAc.getBytes(),"UTF-8");
	}
	
	// Functions exported by the native MFE library, bound by name through JNA.
	protected interface MFE extends Library {
		
		/**
		 * JNA builds each String return by reading the NUL-terminated char pointer the native
		 * function returns, decoded with JNA's configured encoding. The int parameters map to
		 * 32-bit C ints.
		 */
		String AtivarSAT(int pNumSessao, int subComando, 
				  String pcCodAtivacao, String pcCnpj, int uf);
		
		String ComunicarCertificadoICPBRASIL(int pNumSessao, 
											String pcCodAtivacao, String pcCertificado);
		
		String EnviarDadosVenda(int pNumSessao, String pcCodAtivacao, 
								String pcDadosVenda);
		
		String CancelarUltimaVenda(int pNumSessao, String pcCodAtivacao, 
								   String pcChaveCfe, String pcDadosCanc);
		
		/**
		 * The only function here that takes no activation code, just the session number.
		 */
		String ConsultarSAT(int pNumSessao);
		
		String TesteFimAFim(int pNumSessao, String pcCodAtivacao, 
							String pcDadosVenda);
		
		String ConsultarStatusOperacional(int pNumSessao, String pcCodAtivacao);
		
		String ConsultarNumeroSessao(int pNumSessao, 
					String pcCodAtivacao, int pNumSessaoConsultada);
		
		String ConfigurarInterfaceDeRede(int pNumSessao, String pcCodAtivacao, 
								String pcDadosConfiguracao);
		
		String AssociarAssinatura(int pNumSessao, String pcCodAtivacao, 
								  String pcSinalPMS, String pcAssinaturaCnpjs);
		
		String AtualizarSoftwareSAT(int pNumSessao, String pcCodAtivacao);
		
		String ExtrairLogs(int pNumSessao, String pcCodAtivacao);
		
		String BloquearSAT(int pNumSessao, String pcCodAtivacao);
		
		String DesbloquearSAT(int pNumSessao, String pcCodAtivacao);
		
		String TrocarCodigoDeAtivacao(int pNumSessao, String pcCodAtivacao, int opcao, 
									  String pcNovoCod, String pcConfirmaNovoCod);
		
		String ConsultarStatusOperacionalMFE(int pNumSessao, String pcCodAtivacao);
		
		String ConfigurarInterfaceDeRedeMFE(int pNumSessao, String pcCodAtivacao, 
											String pcDadosConfiguracao);
		
		String EnviarStatusAC(int pNumSessao, String pcCodAtivacao, 
				String pcFabricante, String pcVersaoAC);
	}
}
