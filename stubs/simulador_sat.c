/*
 * Stand-in for the SAT / MF-e device's native library (libSAT.so), loaded through JNA by sat.SAT
 * and mfe.IntegradorMFEDireto. No device is behind it: each function answers in the SAT reply
 * layout, pipe-separated, built from the arguments it was given. The Maven build compiles it into
 * target/libSAT.so.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* The last reply; JNA copies it into a Java String as soon as the function returns. */
static char *resposta = NULL;
static int numeroCFe = 0;

static const char *responder(const char *formato, ...) {
	va_list args;
	va_start(args, formato);
	int tamanho = vsnprintf(NULL, 0, formato, args);
	va_end(args);
	resposta = realloc(resposta, tamanho + 1);
	va_start(args, formato);
	vsnprintf(resposta, tamanho + 1, formato, args);
	va_end(args);
	return resposta;
}

static char *base64(const char *dados) {
	static const char alfabeto[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	size_t tamanho = strlen(dados);
	char *saida = malloc((tamanho + 2) / 3 * 4 + 1), *p = saida;
	for (size_t i = 0; i < tamanho; i += 3) {
		unsigned long bloco = (unsigned char) dados[i] << 16;
		if (i + 1 < tamanho) bloco |= (unsigned char) dados[i + 1] << 8;
		if (i + 2 < tamanho) bloco |= (unsigned char) dados[i + 2];
		*p++ = alfabeto[(bloco >> 18) & 63];
		*p++ = alfabeto[(bloco >> 12) & 63];
		*p++ = i + 1 < tamanho ? alfabeto[(bloco >> 6) & 63] : '=';
		*p++ = i + 2 < tamanho ? alfabeto[bloco & 63] : '=';
	}
	*p = '\0';
	return saida;
}

/* AAAAMMDDHHMMSS */
static void carimbo(char destino[15]) {
	time_t agora = time(NULL);
	strftime(destino, 15, "%Y%m%d%H%M%S", localtime(&agora));
}

/*
 * Sale layout: session|code|0000|message|||Base64 of the CF-e|timestamp|key|||. The key is "CFe"
 * plus 44 digits: UF, AAMM, CNPJ, model 59, device serial, CF-e number, session and check digit.
 */
static const char *venda(int numeroSessao, const char *codigo, const char *dados) {
	char agora[15], chave[48];
	carimbo(agora);
	snprintf(chave, sizeof chave, "CFe35%.4s%014d59%09d%06d%06d0", agora + 2, 0, 900000001,
			++numeroCFe % 1000000, numeroSessao % 1000000);
	char *arquivo = base64(dados);
	responder("%d|%s|0000|Emitido com sucesso + conteudo notas.|||%s|%s|%s|||", numeroSessao, codigo,
			arquivo, agora, chave);
	free(arquivo);
	return resposta;
}

const char *EnviarDadosVenda(int numeroSessao, const char *codigoAtivacao, const char *dadosVenda) {
	return venda(numeroSessao, "06000", dadosVenda);
}

const char *TesteFimAFim(int numeroSessao, const char *codigoAtivacao, const char *dadosVenda) {
	return venda(numeroSessao, "09000", dadosVenda);
}

const char *CancelarUltimaVenda(int numeroSessao, const char *codigoAtivacao, const char *chave,
		const char *dadosCancelamento) {
	char agora[15];
	carimbo(agora);
	char *arquivo = base64(dadosCancelamento);
	responder("%d|07000|0000|Cupom cancelado com sucesso + conteudo CF-e-SAT cancelado.|||%s|%s|%s|||",
			numeroSessao, arquivo, agora, chave);
	free(arquivo);
	return resposta;
}

const char *ConsultarSAT(int numeroSessao) {
	return responder("%d|08000|SAT em operacao||", numeroSessao);
}

const char *ConsultarNumeroSessao(int numeroSessao, const char *codigoAtivacao, int numeroSessaoConsultada) {
	return responder("%d|11000|Sessao %d consultada||", numeroSessao, numeroSessaoConsultada);
}

const char *DesligarSAT(void) {
	return responder("0|DesligarSAT|SAT desligado||");
}

const char *AtivarSAT(int numeroSessao, int subComando, const char *codigoAtivacao, const char *cnpj, int uf) {
	return responder("%d|04000|Ativado corretamente (subcomando %d, CNPJ %s, UF %d)||", numeroSessao, subComando,
			cnpj, uf);
}

const char *ComunicarCertificadoICPBRASIL(int numeroSessao, const char *codigoAtivacao, const char *certificado) {
	return responder("%d|05000|Certificado transmitido com sucesso (%zu bytes)||", numeroSessao, strlen(certificado));
}

const char *ConfigurarInterfaceDeRede(int numeroSessao, const char *codigoAtivacao, const char *dados) {
	return responder("%d|12000|Rede Configurada com Sucesso (%zu bytes)||", numeroSessao, strlen(dados));
}

const char *ConfigurarInterfaceDeRedeMFE(int numeroSessao, const char *codigoAtivacao, const char *dados) {
	return ConfigurarInterfaceDeRede(numeroSessao, codigoAtivacao, dados);
}

const char *TrocarCodigoDeAtivacao(int numeroSessao, const char *codigoAtivacao, int opcao, const char *novoCodigo,
		const char *confirmacao) {
	return responder("%d|18000|Codigo de ativacao alterado com sucesso (opcao %d)||", numeroSessao, opcao);
}

const char *EnviarStatusAC(int numeroSessao, const char *codigoAtivacao, const char *fabricante, const char *versaoAC) {
	return responder("%d|EnviarStatusAC|Status do AC %s %s recebido||", numeroSessao, fabricante, versaoAC);
}

/* Functions that take only the session and the activation code. */
#define RESPOSTA_SIMPLES(funcao, codigo, mensagem) \
	const char *funcao(int numeroSessao, const char *codigoAtivacao) { \
		return responder("%d|" codigo "|" mensagem "||", numeroSessao); \
	}

RESPOSTA_SIMPLES(ConsultarStatusOperacional, "10000", "Resposta com Sucesso")
RESPOSTA_SIMPLES(ConsultarStatusOperacionalMFE, "10000", "Resposta com Sucesso")
RESPOSTA_SIMPLES(ExtrairLogs, "15000", "Transferencia completa")
RESPOSTA_SIMPLES(BloquearSAT, "16000", "Equipamento SAT bloqueado com sucesso")
RESPOSTA_SIMPLES(DesbloquearSAT, "17000", "Equipamento SAT desbloqueado com sucesso")
