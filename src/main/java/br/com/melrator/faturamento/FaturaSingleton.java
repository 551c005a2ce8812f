/*
 * Keeps one shared FaturaSingleton with a FaturaBO built on first use, and inactivates invoices
 * after cancelling their entries.
 */
package br.com.melrator.faturamento;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.faturamento.bo.FaturaBO;
import br.com.melrator.lancamento.LancamentoSingleton;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.profissional.ProfissionalSingleton;

import java.io.Serializable;

public class FaturaSingleton extends SingletonController<FaturaBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static FaturaSingleton INSTANCE;

	public FaturaSingleton() {
		this.setClazz(FaturaBO.class);
	}

	public static FaturaSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FaturaSingleton();
		}
		return INSTANCE;
	}

	/**
	 * Cancels the invoice's entries, marks it inactive and returns the result of saving it.
	 */
	public boolean inativaFatura(final Fatura fatura, final Long idProfissional) throws Exception {
		// Entries are cancelled first, and if that throws, the invoice is not marked inactive.
		// find gives null for a null or unknown id, and that null is passed on.
		LancamentoSingleton.getInstance().cancelaLancamentos(fatura,
				ProfissionalSingleton.getInstance().getBo().find(idProfissional));
		fatura.setAtivo(false);
		return this.getBo().persist(fatura);
	}

}
