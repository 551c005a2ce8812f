/*
 * Lazily created shared controller whose SingletonController base is set to ProfissionalBO, giving
 * callers one access point to Profissional persistence.
 */
package br.com.melrator.profissional;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.profissional.bo.ProfissionalBO;

import java.io.Serializable;

public class ProfissionalSingleton extends SingletonController<ProfissionalBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static ProfissionalSingleton INSTANCE;

	public ProfissionalSingleton() {
		this.setClazz(ProfissionalBO.class);
	}

	public static ProfissionalSingleton getInstance() {
		// Built on the first call and returned unchanged on every later call.
		if (INSTANCE == null) {
			INSTANCE = new ProfissionalSingleton();
		}
		return INSTANCE;
	}

}
