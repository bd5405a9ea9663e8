/*
 * JNA mapping of the native SAT library's exported functions: each method name must match an
 * exported symbol exactly, and each reply comes back converted to a Java String.
 */
package br.com.ralrenex.integrador.sat.comunicacao;

import com.sun.jna.Library;

public interface FuncoesDLL extends Library {
			   
   public String EnviarDadosVenda(int numeroSessao, String codigoAtivacao, String dadosVenda);
   public String CancelarUltimaVenda(int numeroSessao, String codigoAtivacao, String chave, String dadosCancelamento);
   public String ConsultarSAT(int numeroSessao);
   public String TesteFimAFim(int numeroSessao, String codigoAtivacao, String dadosVenda);
   public String ConsultarNumeroSessao(int numeroSessao, String codigoAtivacao, int numeroSessaoConsulta);
   public String DesligarSAT();
   
   
}
