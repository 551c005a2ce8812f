/*
 * Lazily created shared controller whose SingletonController base is set to PacienteBO, giving
 * callers one access point to Paciente persistence.
 */
package br.com.melrator.paciente;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.paciente.bo.PacienteBO;

import java.io.Serializable;

public class PacienteSingleton extends SingletonController<PacienteBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static PacienteSingleton INSTANCE;

	public PacienteSingleton() {
		this.setClazz(PacienteBO.class);
	}

	public static PacienteSingleton getInstance() {
		// Built on the first call and reused after that.
		if (INSTANCE == null) {
			INSTANCE = new PacienteSingleton();
		}
		return INSTANCE;
	}

}
