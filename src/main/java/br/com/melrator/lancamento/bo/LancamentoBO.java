package br.com.melrator.lancamento.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.FaturaItem;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.Orcamento;
import br.com.melrator.odonto.entity.PlanoTratamento;

import java.util.List;

public class LancamentoBO extends BO<Lancamento> {

	private static final long serialVersionUID = 1L;

	public LancamentoBO() {
		super("Odonto");
		setClazz(Lancamento.class);
	}

	/**
	 * Start of the filter on the invoices that have an item from a budget item.
	 */
	private static final String DAS_FATURAS_COM_ITEM = "l.fatura IN (SELECT i.fatura FROM FaturaItem i "
			+ "WHERE i.origemOrcamento.orcamentoItem.";

	/**
	 * The fatura's active entries: validated ("S") when pago, the others when not.
	 */
	public List<Lancamento> listLancamentosFromFatura(final Fatura fatura, final boolean pago) {
		return this.listLancamentosFromFatura(fatura, pago, true);
	}

	/**
	 * With ativos false, inactive entries are listed too.
	 */
	public List<Lancamento> listLancamentosFromFatura(final Fatura fatura, final boolean pago, final boolean ativos) {
		return this.listLancamentos("l.fatura = :valor", fatura, pago, ativos);
	}

	/**
	 * The active repasse entries generated for the origin item.
	 */
	public List<Lancamento> listLancamentosFromFaturaItem(final FaturaItem faturaItem, final boolean pago) {
		return this.listLancamentos("l.id IN (SELECT r.lancamentoRepasse.id FROM RepasseFaturasLancamento r "
				+ "WHERE r.faturaItem = :valor)", faturaItem, pago, true);
	}

	public List<Lancamento> listLancamentosFromPlanoTratamento(final PlanoTratamento planoTratamento,
			final boolean pago) {
		return this.listLancamentos(DAS_FATURAS_COM_ITEM
				+ "origemProcedimento.planoTratamentoProcedimento.planoTratamento = :valor)", planoTratamento, pago, true);
	}

	public List<Lancamento> listLancamentosFromOrcamento(final Orcamento orcamento, final boolean pago) {
		return this.listLancamentos(DAS_FATURAS_COM_ITEM + "orcamento = :valor)", orcamento, pago, true);
	}

	/**
	 * Every entry of the budget's invoices, in any state.
	 */
	public List<Lancamento> listLancamentosFromOrcamento(final Orcamento orcamento) {
		return this.listLancamentos(DAS_FATURAS_COM_ITEM + "orcamento = :valor)", orcamento, null, false);
	}

	/**
	 * A null pago adds no validation filter.
	 */
	private List<Lancamento> listLancamentos(final String filtro, final Object valor, final Boolean pago,
			final boolean ativos) {
		final StringBuilder sb = new StringBuilder("SELECT l FROM Lancamento l WHERE ").append(filtro);
		if (ativos) {
			sb.append(" AND l.ativo = 'S'");
		}
		if (pago != null) {
			sb.append(pago ? " AND l.validado = 'S'" : " AND (l.validado IS NULL OR l.validado <> 'S')");
		}
		return this.list(this.getDao().createQuery(sb.toString()).setParameter("valor", valor));
	}

}
