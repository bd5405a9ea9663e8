/*
 * Holds only an empty main method that declares printer and IO exceptions.
 */
package br.com.ralrenex.integrador.mfe.testes;

import java.awt.print.PrinterException;
import java.io.IOException;

public class TesteImpressaoPDFBematech {

	public static void main(String[] args) throws PrinterException, IOException {
	}

}
