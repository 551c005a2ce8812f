/*
 * Shared controller over RepasseFaturasBO that sums an invoice's active items and recomputes the
 * status of the invoices fed by an origin item. geraLancamentosRepasse uses getTotalItens as its
 * divisor, and validaValoresItensRepasse compares the same total against the booked entries.
 */
package br.com.melrator.repasse;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.faturamento.FaturaSingleton;
import br.com.melrator.lancamento.LancamentoSingleton;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.FaturaItem;
import br.com.melrator.odonto.entity.Profissional;
import br.com.melrator.odonto.entity.RepasseFaturasItem;
import br.com.melrator.repasse.bo.RepasseFaturasBO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RepasseFaturasSingleton extends SingletonController<RepasseFaturasBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static RepasseFaturasSingleton INSTANCE;

	public RepasseFaturasSingleton() {
		this.setClazz(RepasseFaturasBO.class);
	}

	public static RepasseFaturasSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RepasseFaturasSingleton();
		}
		return INSTANCE;
	}

	public enum StatusRepasse {
		DISPONIVEL, NAO_DISPONIVEL, INTERROMPIDO
	}

	/**
	 * Sum of valorComDesconto of the fatura's active items; zero when it has none.
	 */
	public static BigDecimal getTotalItens(final Fatura fatura) {
		BigDecimal total = BigDecimal.ZERO;
		// Uses getItensFiltered, the same active-item list as the payment split, so both places
		// work from one total. A null valorComDesconto on any item makes add throw
		// NullPointerException.
		final List<FaturaItem> itens = fatura.getItensFiltered();
		if (itens != null) {
			for (final FaturaItem item : itens) {
				// Example: items of 100.00 and 50.50 give 150.50.
				total = total.add(item.getValorComDesconto());
			}
		}
		return total;
	}

	/**
	 * Each invoice that the origin item is passed on to, unless interrupted, becomes PAGO when its
	 * active entries cover its active items, PENDENTE otherwise, and is saved.
	 */
	public void validaValoresItensRepasse(final FaturaItem itemOrigem, final Profissional profissional) {
		// Fetched once, outside the loop, and reused for every repasse invoice.
		final LancamentoSingleton lancamentoSingleton = LancamentoSingleton.getInstance();
		for (final RepasseFaturasItem repasseItem : this.getBo().listItensRepasse(itemOrigem)) {
			final Fatura fatura = repasseItem.getFaturaItemRepasse().getFatura();
			// An interrupted invoice keeps its status and is not saved again.
			if (fatura.getStatusFatura() != Fatura.StatusFatura.INTERROMPIDO) {
				// Adds the results of getTotalLancamentoPorFatura called with true and with false,
				// so entries of both kinds count toward the amount booked.
				final BigDecimal lancado = lancamentoSingleton.getTotalLancamentoPorFatura(fatura, true)
						.add(lancamentoSingleton.getTotalLancamentoPorFatura(fatura, false));
				// compareTo ignores scale, so 150.5 booked against 150.50 due counts as equal and
				// gives PAGO; 100.00 booked against 150.50 gives PENDENTE.
				fatura.setStatusFatura(lancado.compareTo(getTotalItens(fatura)) >= 0 ? Fatura.StatusFatura.PAGO
						: Fatura.StatusFatura.PENDENTE);
				// Saved on every pass, whether or not the status changed.
				FaturaSingleton.getInstance().getBo().persist(fatura);
			}
		}
	}

}
