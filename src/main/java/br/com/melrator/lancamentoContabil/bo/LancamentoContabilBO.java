/*
 * Reads and deletes LancamentoContabil rows on the Odonto unit.
 */
package br.com.melrator.lancamentoContabil.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.LancamentoContabil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LancamentoContabilBO extends BO<LancamentoContabil> {

	private static final long serialVersionUID = 1L;

	public LancamentoContabilBO() {
		super("Odonto");
		setClazz(LancamentoContabil.class);
	}

	/**
	 * Builds one equality per key, ANDed together. A null idEmpresa compares as unknown in SQL and
	 * so matches no row.
	 */
	public List<LancamentoContabil> listByLancamento(final Lancamento lancamento, final Long idEmpresa) {
		final Map<String, Object> campos = new HashMap<>();
		campos.put("lancamento", lancamento);
		campos.put("idEmpresa", idEmpresa);
		return this.listByFields(campos);
	}

	/**
	 * Deletes the ledger row on behalf of the professional.
	 */
	public boolean remove(final LancamentoContabil lancamentoContabil, final Long idProfissional) throws Exception {
		// Delegates to the inherited remove, which runs in one transaction and throws on failure.
		return this.remove(lancamentoContabil);
	}

}
