package br.com.melrator.common.bo;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Soft deletion: ATIVO holds 'S' or 'N', and a new object starts active.
 */
@MappedSuperclass
public abstract class ControleInteracaoAbstract {

	@Column(name = "ATIVO")
	private Character ativo = 'S';

	public boolean isAtivo() {
		return Character.valueOf('S').equals(this.ativo);
	}

	public void setAtivo(final boolean ativo) {
		this.ativo = ativo ? 'S' : 'N';
	}

}
