/*
 * Manual end-to-end run against a real SAT: main builds a sample CF-e sale XML with the
 * documentofiscal classes, sends it through IntegradorSAT, reads the CF-e key from the
 * pipe-separated reply, then builds and sends a cancellation for that key. The fixed issuer and
 * register data in the fields feed both XML builders. chaveCFeEmitida carries the key from the
 * sale step to the cancellation step, so the cancellation never runs on its own.
 */
package br.com.ralrenex.integrador.sat.testes;

import br.com.ralrenex.integrador.Util;
import br.com.ralrenex.integrador.sat.IntegradorSAT;
import br.com.ralrenex.integrador.sat.IntegradorSATException;

import com.github.prbrios.documentofiscal.DFPersister;
import com.github.prbrios.documentofiscal.cfe.cancelamento.CFeCanc;
import com.github.prbrios.documentofiscal.cfe.cancelamento.CFeCancInfCFe;
import com.github.prbrios.documentofiscal.cfe.cancelamento.CFeCancInfCFeDest;
import com.github.prbrios.documentofiscal.cfe.cancelamento.CFeCancInfCFeEmit;
import com.github.prbrios.documentofiscal.cfe.cancelamento.CFeCancInfCFeIde;
import com.github.prbrios.documentofiscal.cfe.cancelamento.CFeCancInfCFeTotal;
import com.github.prbrios.documentofiscal.cfe.envio.CFe;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFe;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDest;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDet;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDetImposto;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDetImpostoCOFINS;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDetImpostoCOFINSCOFINSSN;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDetImpostoICMS;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDetImpostoICMSICMSSN102;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDetImpostoPIS;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDetImpostoPISPISSN;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeDetProd;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeEmit;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeEntrega;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeIde;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeInfAdic;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFePgto;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFePgtoMP;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeTotal;
import com.github.prbrios.documentofiscal.cfe.envio.CFeInfCFeTotalDescAcrEntr;

import java.util.ArrayList;
import java.util.List;

public class Testes {
	/**
	 * Issuer, software-house and register data shared by xmlVenda and getXmlCancelamento, so the
	 * cancellation carries the same identification as the sale.
	 */
	String cnpjSoftwareHouse = "12345678909123";
	String cnpj = "11111111111111";
	String InscricaoEstadual = "111111111111";
	String InscricaoMunicipal = "123123";
	
	String numeroCaixa = "001";
	String codigoAtivacao = "123456789";
	String signAC = "ashdajsghdajhsgdajshgdajhsg";
	/**
	 * Set by testeVenda from the sale reply; while null, testeCancelamento returns without sending
	 * anything.
	 */
	private String chaveCFeEmitida = null;
	
	
	public void testeVenda() throws IntegradorSATException {
		IntegradorSAT integrador = new IntegradorSAT(this.codigoAtivacao);
		// The sale uses a fresh session number from Util.getRandom(6); realizarVenda archives both
		// the XML and the reply.
		String retorno = integrador.realizarVenda(Util.getRandom(6), xmlVenda());
		// split takes a regex, so the pipe sits in a character class to match literally; a bare |
		// would match the empty string and split between every character.
		String[] retornoArr = retorno.split("[|]");
		// Field 8 is taken as the key. A reply with fewer fields throws
		// ArrayIndexOutOfBoundsException before testeCancelamento runs.
		this.chaveCFeEmitida = retornoArr[8];
		
		// Executar o teste de cancelamento, que gera um XML de cancelamento e envia para o integrador
		testeCancelamento();
	}
	
	// Soh executa caso o CF-e de venda tenha sido emitido
	private void testeCancelamento() throws IntegradorSATException {
		if(this.chaveCFeEmitida==null) return;
		
		// Gera o XML de cancelamento
		String xmlCancelamento = this.getXmlCancelamento(this.chaveCFeEmitida);
		// A second IntegradorSAT is created for the cancellation, so the native library is loaded
		// again for this step.
		IntegradorSAT integrador = new IntegradorSAT(this.codigoAtivacao);
		// The reply is not inspected here; a failure surfaces only as the IntegradorSATException
		// thrown by cancelarUltimaVenda.
		integrador.cancelarUltimaVenda(Util.getRandom(6), this.chaveCFeEmitida, xmlCancelamento);
	}
	
	/**
	 * Preenchimento basico de CFe
	 */
	private String xmlVenda() {
		
		// Each tax leaf group is wrapped into its parent group in the constructor slot that parent
		// expects, with every other slot null.
		CFeInfCFeDetImpostoCOFINSCOFINSSN cofinssn = new CFeInfCFeDetImpostoCOFINSCOFINSSN("49");
		CFeInfCFeDetImpostoCOFINS cofins = new CFeInfCFeDetImpostoCOFINS(null, null, null, cofinssn, null);
		
		CFeInfCFeDetImpostoPISPISSN pissn = new CFeInfCFeDetImpostoPISPISSN("49");
		CFeInfCFeDetImpostoPIS pis = new CFeInfCFeDetImpostoPIS(null, null, null, pissn, null);
		
		CFeInfCFeDetImpostoICMSICMSSN102 icmssn102 = new CFeInfCFeDetImpostoICMSICMSSN102("0", "500");
		CFeInfCFeDetImpostoICMS icms = new CFeInfCFeDetImpostoICMS(null, null, icmssn102, null);
		
		CFeInfCFeDetProd prod = new CFeInfCFeDetProd("000001", null, "PROD TESTE", null, "5405", "UN", "1.0000", "1.00", null, "A", null, null, null, null, null, null);
		CFeInfCFeDetImposto imposto = new CFeInfCFeDetImposto(null, icms, pis, null, cofins, null, null);
		// The sale carries a single item, numbered "1", built from the product and tax groups
		// above.
		List<CFeInfCFeDet> det = new ArrayList<CFeInfCFeDet>();
		CFeInfCFeDet det1 = new CFeInfCFeDet("1", prod, imposto, null);
		det.add(det1);
		
		List<CFeInfCFePgtoMP> mp = new ArrayList<CFeInfCFePgtoMP>();
		mp.add(new CFeInfCFePgtoMP("01", "1.00", null));
		CFeInfCFePgto pgto = new CFeInfCFePgto(mp, null);
		
		CFeInfCFeInfAdic infAdic = new CFeInfCFeInfAdic("teste", null);
		
		CFeInfCFeTotalDescAcrEntr descAcrEntr = null;
		// The total group is passed as an object whose fields are all null, while delivery stays
		// null entirely.
		CFeInfCFeTotal total = new CFeInfCFeTotal(null, null, null, null, null);
		CFeInfCFeEntrega entrega = null;
		CFeInfCFeDest dest = new CFeInfCFeDest(null,null, null);
		
		
		// The emitter takes its CNPJ and state and municipal registrations from the shared fields.
		CFeInfCFeEmit emit = new CFeInfCFeEmit(this.cnpj, null, null, null, this.InscricaoEstadual, 
				this.InscricaoMunicipal, null, null, "N");
		
		// The ide block takes the software-house CNPJ, the signature and the register number from
		// the shared fields.
		CFeInfCFeIde ide = new CFeInfCFeIde(null, null, null, null, null, null, null, null, null, 
				this.cnpjSoftwareHouse, this.signAC, null, this.numeroCaixa);
		
		
		CFeInfCFe infCFe = new CFeInfCFe(null, "0.07", null, null, ide, emit, dest, entrega, det, total, pgto, infAdic);
		
		CFe cfe = new CFe(infCFe, null);
		// The anonymous subclass records CFe as the type argument of its generic superclass, which
		// reflection can read at run time, unlike the type argument of a plain instantiation.
		DFPersister persister = new DFPersister<CFe>(){};
		String xml = persister.write(cfe);
		return xml;
	}
	
	private String getXmlCancelamento(String chave) {
		// The cancellation ide reuses the software-house CNPJ, signature and register number from
		// the sale.
		CFeCancInfCFeIde ide = new CFeCancInfCFeIde(null, null, null, null, null, null, null, null, this.cnpjSoftwareHouse, this.signAC, null, this.numeroCaixa);
		// The key from the sale reply fills the third slot of the cancellation info; emitter,
		// recipient and total are passed as empty objects.
		CFeCancInfCFe infCFe = new CFeCancInfCFe(null, null, chave, null, null, ide, new CFeCancInfCFeEmit(), new CFeCancInfCFeDest(), new CFeCancInfCFeTotal(), null);
		CFeCanc cFeCanc = new CFeCanc(infCFe, null);
		// Same anonymous-subclass pattern as in xmlVenda, here recording CFeCanc as the type
		// argument.
		DFPersister persister = new DFPersister<CFeCanc>(){};
		String xml = persister.write(cFeCanc);
		return xml;
	}
	

	/**
	 * Runs the sale, which itself triggers the cancellation; any SAT failure propagates as
	 * IntegradorSATException and ends the run.
	 */
	public static void main(String[] args) throws IntegradorSATException {
		Testes t = new Testes();
		t.testeVenda();
	}

}
