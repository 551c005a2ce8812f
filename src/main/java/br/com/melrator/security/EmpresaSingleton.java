/*
 * Process-wide holder for an EmpresaBO: getInstance creates the instance on its first call and
 * returns that same one afterwards, and the SingletonController base supplies the BO of the class
 * set in the constructor.
 */
package br.com.melrator.security;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.security.bo.EmpresaBO;

import java.io.Serializable;

public class EmpresaSingleton extends SingletonController<EmpresaBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static EmpresaSingleton INSTANCE;

	public EmpresaSingleton() {
		this.setClazz(EmpresaBO.class);
	}

	public static EmpresaSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EmpresaSingleton();
		}
		return INSTANCE;
	}

}
