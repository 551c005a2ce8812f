/*
 * Keeps one shared MotivoSingleton. The first getBo call builds MotivoBO, whose constructor
 * queries for and saves any missing reference Motivo rows, so that call touches the database.
 */
package br.com.melrator.motivo;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.motivo.bo.MotivoBO;

import java.io.Serializable;

public class MotivoSingleton extends SingletonController<MotivoBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static MotivoSingleton INSTANCE;

	public MotivoSingleton() {
		this.setClazz(MotivoBO.class);
	}

	public static MotivoSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MotivoSingleton();
		}
		return INSTANCE;
	}

}
