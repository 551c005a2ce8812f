package br.com.melrator.motivo.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.Motivo;

public class MotivoBO extends BO<Motivo> {

	private static final long serialVersionUID = 1L;

	/**
	 * Reference rows that the payment flows look up by sigla: card fee (PT), patient receipt (PX),
	 * professional payment (PP) and supplier payment (PF).
	 */
	private static final String[] SIGLAS = { "PT", "PX", "PP", "PF" };

	/**
	 * Saves the reference rows that are missing, so a second start adds no duplicates.
	 */
	public MotivoBO() {
		super("Odonto");
		setClazz(Motivo.class);
		for (final String sigla : SIGLAS) {
			if (this.findBySigla(sigla) == null) {
				final Motivo motivo = new Motivo();
				motivo.setSigla(sigla);
				this.persist(motivo);
			}
		}
	}

	public Motivo findBySigla(final String sigla) {
		return this.findByField("sigla", sigla);
	}

}
