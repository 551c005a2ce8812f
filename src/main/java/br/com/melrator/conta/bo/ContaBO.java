/*
 * ContaBO is the BO for Conta on the Odonto unit, with only the inherited lookups and saves.
 */
package br.com.melrator.conta.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.Conta;

public class ContaBO extends BO<Conta> {

	private static final long serialVersionUID = 1L;

	public ContaBO() {
		super("Odonto");
		setClazz(Conta.class);
	}

}
