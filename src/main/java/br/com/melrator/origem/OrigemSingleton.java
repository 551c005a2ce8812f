/*
 * Lazily created shared controller whose SingletonController base is set to OrigemBO, giving
 * callers one access point to Origem persistence.
 */
package br.com.melrator.origem;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.origem.bo.OrigemBO;

import java.io.Serializable;

public class OrigemSingleton extends SingletonController<OrigemBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static OrigemSingleton INSTANCE;

	public OrigemSingleton() {
		this.setClazz(OrigemBO.class);
	}

	public static OrigemSingleton getInstance() {
		// Built on the first call and reused after that.
		if (INSTANCE == null) {
			INSTANCE = new OrigemSingleton();
		}
		return INSTANCE;
	}

}
