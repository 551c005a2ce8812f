/*
 * Data access for the Empresa entity, tied to "Odonto" through the BO base.
 */
package br.com.melrator.security.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.security.entity.Empresa;

public class EmpresaBO extends BO<Empresa> {

	private static final long serialVersionUID = 1L;

	public EmpresaBO() {
		super("Odonto");
		setClazz(Empresa.class);
	}

}
