package br.com.melrator.dominio.bo;

import java.io.Serializable;
import java.math.BigDecimal;

public class DominioBO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The company's tax rate as stored on each entry: zero when the company has none.
	 */
	public BigDecimal getTributo(final Float imposto) {
		return imposto == null ? BigDecimal.ZERO : new BigDecimal(imposto.toString());
	}

}
