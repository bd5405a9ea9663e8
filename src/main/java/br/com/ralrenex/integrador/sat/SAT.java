/*
 * Thin pass-through from Java to the native SAT library: each method forwards its arguments
 * unchanged to the matching FuncoesDLL function and returns that function's string reply. The
 * loaded library is held for the lifetime of the object.
 */
package br.com.ralrenex.integrador.sat;

import br.com.ralrenex.integrador.sat.comunicacao.FuncoesDLL;

import com.sun.jna.Native;

public class SAT {
	
	private FuncoesDLL dll = null;
	
	public SAT() {
		// The search path must be set before the load below, because loadLibrary resolves the name
		// SAT against it; setting it afterwards would not affect this instance.
		System.setProperty("jna.library.path", "C:\\SAT\\");
		dll = Native.loadLibrary("SAT", FuncoesDLL.class);
	}
	
	public String enviarDadosVenda(int numeroSessao, String codigoAtivacao, String dadosVenda){
		return dll.EnviarDadosVenda(numeroSessao, codigoAtivacao, dadosVenda);
	}
	
	public String cancelarUltimaVenda(int numeroSessao, String codigoAtivacao, String chave, String xmlCancelamento){
		return dll.CancelarUltimaVenda(numeroSessao, codigoAtivacao, chave, xmlCancelamento);
	}
	
	public String consultarSAT(int numeroSessao){
		return dll.ConsultarSAT(numeroSessao);
	}

	public String testeFimAFim(int numeroSessao, String codigoAtivacao, String dadosVenda){
		return dll.TesteFimAFim(numeroSessao, codigoAtivacao, dadosVenda);
	}
	
	public String consultarNumeroSessao(int numeroSessao, String codigoAtivacao, int numeroSessaoConsulta){
		return dll.ConsultarNumeroSessao(numeroSessao, codigoAtivacao, numeroSessaoConsulta);
	}

	public String desligarSAT(){
		return dll.DesligarSAT();
	}

}
