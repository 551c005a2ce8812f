/*
 * FornecedorBO is the BO for Fornecedor on the Odonto unit and adds nothing to the inherited
 * methods.
 */
package br.com.melrator.fornecedor.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.Fornecedor;

public class FornecedorBO extends BO<Fornecedor> {

	private static final long serialVersionUID = 1L;

	public FornecedorBO() {
		super("Odonto");
		setClazz(Fornecedor.class);
	}

}
