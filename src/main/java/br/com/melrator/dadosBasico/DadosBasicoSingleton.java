/*
 * Keeps one shared DadosBasicoSingleton. Its DadosBasicoBO works on the Odonto unit and is created
 * by reflection on the first getBo call, then kept.
 */
package br.com.melrator.dadosBasico;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.dadosBasico.bo.DadosBasicoBO;

import java.io.Serializable;

public class DadosBasicoSingleton extends SingletonController<DadosBasicoBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static DadosBasicoSingleton INSTANCE;

	public DadosBasicoSingleton() {
		this.setClazz(DadosBasicoBO.class);
	}

	public static DadosBasicoSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DadosBasicoSingleton();
		}
		return INSTANCE;
	}

}
