/*
 * Checked exception that IntegradorSAT throws, carrying a message built from the underlying
 * failure.
 */
package br.com.ralrenex.integrador.sat;

public class IntegradorSATException extends Exception {

	private static final long serialVersionUID = -571195910819776834L;

	public IntegradorSATException() {
		super();
	}
	
	public IntegradorSATException(String msg) { 
		super(msg);
	}

}
