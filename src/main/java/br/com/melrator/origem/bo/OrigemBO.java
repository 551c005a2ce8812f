/*
 * BO for Origem rows, which passes "Odonto" to the BO base and sets Origem as its entity class.
 */
package br.com.melrator.origem.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.Origem;

public class OrigemBO extends BO<Origem> {

	private static final long serialVersionUID = 1L;

	public OrigemBO() {
		super("Odonto");
		setClazz(Origem.class);
	}

}
