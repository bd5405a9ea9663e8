/*
 * Checked exception with an optional message, creatable only within this package.
 */
package br.com.ralrenex.integrador.mfe;

public class IntegradorMFEException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	IntegradorMFEException(){
		
	}
	
	IntegradorMFEException(String message){
		super(message);
	}
	
}
