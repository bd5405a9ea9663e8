/*
 * Empty class with no fields or methods, declared in the tests package.
 */
package br.com.ralrenex.integrador.mfe.testes;

public class DanfeNFCePdf2 {

}
