/*
 * BO for Paciente rows, which passes "Odonto" to the BO base and sets Paciente as its entity
 * class.
 */
package br.com.melrator.paciente.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.Paciente;

public class PacienteBO extends BO<Paciente> {

	private static final long serialVersionUID = 1L;

	public PacienteBO() {
		super("Odonto");
		setClazz(Paciente.class);
	}

}
