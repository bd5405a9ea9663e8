/*
 * Checked exception for failures writing a request or reading its reply.
 */
package br.com.ralrenex.integrador.mfe;

@Deprecated
public class IntegradorSATMFEException extends Exception {

	private static final long serialVersionUID = 1L;

	IntegradorSATMFEException() {
		super();
	}

	IntegradorSATMFEException(String s) {
		super(s);
	}

}
