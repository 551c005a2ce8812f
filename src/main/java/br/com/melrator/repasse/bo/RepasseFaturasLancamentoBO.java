/*
 * Data access for RepasseFaturasLancamento records, which pair an origin entry with a repasse
 * entry, with a lookup from each of the two sides.
 */
package br.com.melrator.repasse.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.RepasseFaturasLancamento;

import java.util.List;
import java.util.Map;

public class RepasseFaturasLancamentoBO extends BO<RepasseFaturasLancamento> {

	private static final long serialVersionUID = 1L;

	public RepasseFaturasLancamentoBO() {
		super("Odonto");
		setClazz(RepasseFaturasLancamento.class);
	}

	public List<RepasseFaturasLancamento> getFaturaRepasseLancamentoFromLancamentoOrigem(final Lancamento lancamento) {
		// The origin side may match several records, hence the list; Map.of throws
		// NullPointerException if the entry passed is null.
		return this.listByFields(Map.of("lancamentoOrigem", lancamento));
	}

	public RepasseFaturasLancamento getFaturaRepasseLancamentoFromLancamentoRepasse(final Lancamento lancamento) {
		// The repasse side is looked up with findByField, which returns a single record instead of
		// a list.
		return this.findByField("lancamentoRepasse", lancamento);
	}

}
