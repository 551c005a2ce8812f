/*
 * Splits a patient payment across the professional invoices linked to the paid invoice's items and
 * records each split. The shared instance uses its own RepasseFaturasLancamentoBO for the link
 * rows, RepasseFaturasSingleton for the item pairs and the total, and LancamentoSingleton to
 * create the entries.
 */
package br.com.melrator.repasse;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.lancamento.LancamentoSingleton;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.FaturaItem;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.Profissional;
import br.com.melrator.odonto.entity.RepasseFaturasItem;
import br.com.melrator.odonto.entity.RepasseFaturasLancamento;
import br.com.melrator.repasse.bo.RepasseFaturasLancamentoBO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RepasseFaturasLancamentoSingleton extends SingletonController<RepasseFaturasLancamentoBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static RepasseFaturasLancamentoSingleton INSTANCE;

	public RepasseFaturasLancamentoSingleton() {
		this.setClazz(RepasseFaturasLancamentoBO.class);
	}

	public static RepasseFaturasLancamentoSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RepasseFaturasLancamentoSingleton();
		}
		return INSTANCE;
	}

	/**
	 * Records on each professional's invoice the share of this payment that each active item of the
	 * origin invoice passes on to it, in proportion to the items' valorComDesconto, and links it to
	 * the payment and its item. A failure throws, so the payment rolls back.
	 */
	public void geraLancamentosRepasse(final Fatura faturaOrigem, final Lancamento lancamentoOrigem,
			final Profissional profissional) throws Exception {
		final List<FaturaItem> itens = faturaOrigem.getItensFiltered();
		// A null list ends the call at once; an empty list simply skips the loop.
		if (itens == null) {
			return;
		}
		// The divisor for every share, computed once from the same active items. If it is zero
		// while items exist, divide throws ArithmeticException and the whole call fails.
		final BigDecimal totalItens = RepasseFaturasSingleton.getTotalItens(faturaOrigem);
		for (final FaturaItem item : itens) {
			for (final RepasseFaturasItem repasseItem : RepasseFaturasSingleton.getInstance().getBo()
					.listItensRepasse(item)) {
				final FaturaItem itemRepasse = repasseItem.getFaturaItemRepasse();
				// Example: a payment of 300.00, a repasse item worth 100.00 and a total of 600.00
				// give 300*100/600 = 50.00. Each share is rounded to 2 places HALF_UP, so the
				// summed shares can differ from an exact split by cents.
				final BigDecimal valor = lancamentoOrigem.getValor().multiply(itemRepasse.getValorComDesconto())
						.divide(totalItens, 2, RoundingMode.HALF_UP);
				// The new entry is booked on the repasse item's own Fatura for the given
				// professional. It copies the payment form, installment number and both dates from
				// the origin payment; the three null arguments are passed as they stand.
				final Lancamento lancamentoRepasse = LancamentoSingleton.getInstance().novoLancamento(
						itemRepasse.getFatura(), valor, lancamentoOrigem.getFormaPagamento(),
						lancamentoOrigem.getNumeroParcela(), lancamentoOrigem.getDataPagamento(),
						lancamentoOrigem.getDataCredito(), null, profissional, null);
				if (lancamentoRepasse == null) {
					throw new Exception("Lançamento de repasse não gerado!");
				}
				// The link is built only after a non-null entry comes back, so each row points at
				// that entry and at the origin item.
				final RepasseFaturasLancamento repasseLancamento = new RepasseFaturasLancamento();
				repasseLancamento.setLancamentoOrigem(lancamentoOrigem);
				repasseLancamento.setLancamentoRepasse(lancamentoRepasse);
				repasseLancamento.setFaturaItem(item);
				if (!this.getBo().persist(repasseLancamento)) {
					throw new Exception("Repasse do lançamento não salvo!");
				}
			}
		}
	}

}
