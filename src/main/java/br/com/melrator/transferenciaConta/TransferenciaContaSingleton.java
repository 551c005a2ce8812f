package br.com.melrator.transferenciaConta;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.odonto.entity.Conta;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.Profissional;
import br.com.melrator.odonto.entity.TransferenciaConta;
import br.com.melrator.transferenciaConta.bo.TransferenciaContaBO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class TransferenciaContaSingleton extends SingletonController<TransferenciaContaBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static TransferenciaContaSingleton INSTANCE;

	public TransferenciaContaSingleton() {
		this.setClazz(TransferenciaContaBO.class);
	}

	public static TransferenciaContaSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TransferenciaContaSingleton();
		}
		return INSTANCE;
	}

	/**
	 * Saves a pending transfer of the entry. The balances move only when it is validated.
	 */
	public void transferencia(final Conta origem, final Conta destino, final BigDecimal valor,
			final Profissional profissional, final String descricao, final Lancamento lancamento) throws Exception {
		final TransferenciaConta transferencia = new TransferenciaConta();
		transferencia.setContaOrigem(origem);
		transferencia.setContaDestino(destino);
		transferencia.setValor(valor);
		transferencia.setProfissional(profissional);
		transferencia.setDescricao(descricao);
		transferencia.setLancamento(lancamento);
		transferencia.setValidado("N");
		if (!this.getBo().persist(transferencia)) {
			throw new Exception("Transferência não salva!");
		}
	}

	/**
	 * Moves the money of the entry's pending transfer and marks it validated. False when the entry
	 * has no pending transfer.
	 */
	public boolean validaTransferencia(final Lancamento lancamento, final Profissional profissional) {
		final TransferenciaConta transferencia = this.getTransferencia(lancamento);
		if ((transferencia == null) || "S".equals(transferencia.getValidado())) {
			return false;
		}
		this.move(transferencia, transferencia.getValor());
		transferencia.setValidado("S");
		return this.getBo().persist(transferencia);
	}

	/**
	 * Inactivates the entry's transfer and, when it had been validated, moves the money back.
	 */
	public boolean cancelaTransferencia(final Lancamento lancamento, final Profissional profissional,
			final boolean validado) {
		final TransferenciaConta transferencia = this.getTransferencia(lancamento);
		if (transferencia == null) {
			return false;
		}
		if (validado) {
			this.move(transferencia, transferencia.getValor().negate());
		}
		transferencia.setAtivo(false);
		return this.getBo().persist(transferencia);
	}

	private TransferenciaConta getTransferencia(final Lancamento lancamento) {
		final Map<String, Object> campos = new HashMap<>();
		campos.put("lancamento", lancamento);
		campos.put("ativo", 'S');
		return this.getBo().listByFields(campos).stream().findFirst().orElse(null);
	}

	/**
	 * The accounts are managed objects, so saving the transfer saves their balances in the same
	 * transaction.
	 */
	private void move(final TransferenciaConta transferencia, final BigDecimal valor) {
		transferencia.getContaOrigem().setSaldo(transferencia.getContaOrigem().getSaldo().subtract(valor));
		transferencia.getContaDestino().setSaldo(transferencia.getContaDestino().getSaldo().add(valor));
	}

}
