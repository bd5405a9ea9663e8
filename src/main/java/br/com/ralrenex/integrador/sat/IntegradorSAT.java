/*
 * Wraps the native SAT calls for sale, cancellation and status query, archiving each request and
 * reply through Util and turning any exception into an IntegradorSATException whose message adds
 * the cause's message after a fixed prefix. The activation code given at construction goes to the
 * sale and cancellation calls; the query sends only a session number.
 */
package br.com.ralrenex.integrador.sat;

import br.com.ralrenex.integrador.Util;

public class IntegradorSAT {
	
	private SAT sat;
	private String codigoAtivacao;
	
	public IntegradorSAT(String codigoAtivacao) {
		this.codigoAtivacao = codigoAtivacao;
		// Building SAT loads the native library, so each new IntegradorSAT triggers its own load.
		sat = new SAT();
	}

	
	/**
	 * Consulta o SAT para verificar o vínculo com o equipamento
	 * @throws IntegradorSATException
	 */
	public String consultaSAT() throws IntegradorSATException {
		try {
			return sat.consultarSAT(Util.getRandom(6));
		} catch (Exception e) {
			throw new IntegradorSATException("Erro ao consultar o SAT. "+e.getMessage());
		}
	}

	public String realizarVenda(int numeroSessao, String xmlVenda) throws IntegradorSATException {
		try {
			// A null or blank sale XML is rejected before anything is archived or sent to the
			// device.
			if(xmlVenda==null || xmlVenda.trim().equals("")) throw new Exception("O XML da venda precisa ser informado");
			Util.arquivar(xmlVenda, Util.LOCAL.INPUT, Util.MODULO.SAT);
			String ret = sat.enviarDadosVenda(numeroSessao, codigoAtivacao, xmlVenda);
			Util.arquivar(ret, Util.LOCAL.OUTPUT, Util.MODULO.SAT);
			return ret;
		} catch (Exception e) {
			throw new IntegradorSATException("Erro ao realizar a venda. "+e.getMessage());
		}
	}

	public String cancelarUltimaVenda(int numeroSessao, String chave, String xmlCancelamento) throws IntegradorSATException {
		try {
			// Only the key is checked here; the cancellation XML is archived and forwarded as
			// given.
			if(chave==null || chave.trim().equals("")) throw new Exception("A chave do CF-e precisa ser informado");
			Util.arquivar(xmlCancelamento, Util.LOCAL.INPUT, Util.MODULO.SAT);
			String ret = sat.cancelarUltimaVenda(numeroSessao, codigoAtivacao, chave, xmlCancelamento);
			Util.arquivar(ret, Util.LOCAL.OUTPUT, Util.MODULO.SAT);
			return ret;
		} catch (Exception e) {
			throw new IntegradorSATException("Erro ao realizar o cancelamento. "+e.getMessage());
		}
	}

}
