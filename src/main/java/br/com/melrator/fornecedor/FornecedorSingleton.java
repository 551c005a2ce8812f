/*
 * Keeps one shared FornecedorSingleton whose FornecedorBO is built on first use.
 * ContaSingleton.criaConta saves suppliers through it after linking their account.
 */
package br.com.melrator.fornecedor;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.fornecedor.bo.FornecedorBO;

import java.io.Serializable;

public class FornecedorSingleton extends SingletonController<FornecedorBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static FornecedorSingleton INSTANCE;

	public FornecedorSingleton() {
		this.setClazz(FornecedorBO.class);
	}

	public static FornecedorSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FornecedorSingleton();
		}
		return INSTANCE;
	}

}
