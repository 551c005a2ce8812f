/*
 * Creates and deletes ledger rows for payment entries through one shared
 * LancamentoContabilSingleton and its LancamentoContabilBO. Both operations report failure as an
 * exception rather than as the logged false that BO.persist gives.
 */
package br.com.melrator.lancamentoContabil;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.lancamentoContabil.bo.LancamentoContabilBO;
import br.com.melrator.odonto.entity.DadosBasico;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.LancamentoContabil;
import br.com.melrator.odonto.entity.Motivo;
import br.com.melrator.security.entity.Empresa;

import java.io.Serializable;
import java.math.BigDecimal;

public class LancamentoContabilSingleton extends SingletonController<LancamentoContabilBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static LancamentoContabilSingleton INSTANCE;

	public LancamentoContabilSingleton() {
		this.setClazz(LancamentoContabilBO.class);
	}

	public static LancamentoContabilSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LancamentoContabilSingleton();
		}
		return INSTANCE;
	}

	/**
	 * Saves the ledger row of the entry against the company. A failed save throws.
	 */
	public LancamentoContabil novoLancamentoContabil(final Lancamento lancamento, final BigDecimal valor,
			final DadosBasico dadosBasico, final Motivo motivo, final Empresa empresa) throws Exception {
		final LancamentoContabil lancamentoContabil = new LancamentoContabil();
		lancamentoContabil.setLancamento(lancamento);
		lancamentoContabil.setValor(valor);
		lancamentoContabil.setDadosBasico(dadosBasico);
		lancamentoContabil.setMotivo(motivo);
		// The company is kept only as its id, so a null empresa fails here, before anything is
		// saved.
		lancamentoContabil.setIdEmpresa(empresa.getEmpIntCod());
		// BO.persist logs its own failure and returns false. Throwing turns that into a failure
		// the caller cannot skip.
		if (!this.getBo().persist(lancamentoContabil)) {
			throw new Exception("Lançamento contábil não salvo!");
		}
		return lancamentoContabil;
	}

	public boolean removeLancamentoContabil(final LancamentoContabil lancamentoContabil) throws Exception {
		// BO.remove merges a detached row before deleting it, in its own transaction, and lets any
		// error propagate instead of logging it.
		return this.getBo().remove(lancamentoContabil);
	}

}
