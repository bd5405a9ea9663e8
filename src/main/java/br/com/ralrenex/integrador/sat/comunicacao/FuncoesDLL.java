package br.com.ralrenex.integrador.sat.comunicacao;

import com.sun.jna.Library;

/**
 * JNA binds each method by exact name to an exported library function. Renaming a method or
 * reordering its parameters breaks the call.
 */
public interface FuncoesDLL extends Library {
			   
   public String EnviarDadosVenda(int numeroSessao, String codigoAtivacao, String dadosVenda);
   public String CancelarUltimaVenda(int numeroSessao, String codigoAtivacao, String parametro13, String dadosCancelamento);
   public String ConsultarSAT(int numeroSessao);
   public String TesteFimAFim(int numeroSessao, String parametro13, String parametro14);
   public String ConsultarNumeroSessao(int numeroSessao, String parametro13, int parametro15);
   public String DesligarSAT();
   
   
}
