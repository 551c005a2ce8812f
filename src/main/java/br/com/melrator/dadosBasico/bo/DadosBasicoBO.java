/*
 * Looks up DadosBasico rows on the Odonto unit.
 */
package br.com.melrator.dadosBasico.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.DadosBasico;

public class DadosBasicoBO extends BO<DadosBasico> {

	private static final long serialVersionUID = 1L;

	public DadosBasicoBO() {
		super("Odonto");
		setClazz(DadosBasico.class);
	}

	/**
	 * Exact match on nome. Gives the first of several matches, or null when none match.
	 */
	public DadosBasico findByNome(final String nome) {
		return this.findByField("nome", nome);
	}

}
