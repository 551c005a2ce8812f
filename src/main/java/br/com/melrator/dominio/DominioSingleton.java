/*
 * Keeps one shared DominioSingleton. Its DominioBO is built on first use and, unlike the other
 * BOs, opens no persistence unit, since DominioBO only converts tax rates.
 */
package br.com.melrator.dominio;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.dominio.bo.DominioBO;

import java.io.Serializable;

public class DominioSingleton extends SingletonController<DominioBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static DominioSingleton INSTANCE;

	public DominioSingleton() {
		this.setClazz(DominioBO.class);
	}

	public static DominioSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DominioSingleton();
		}
		return INSTANCE;
	}

}
