/*
 * JPA entity for PLANO_TRATAMENTO, the parent of a list of PlanoTratamentoProcedimento rows that
 * point back to it through PLANO_TRATAMENTO_ID.
 */
package br.com.melrator.odonto.entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "PLANO_TRATAMENTO")
public class PlanoTratamento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Inverse side with CascadeType.ALL: saving or removing the plan cascades to the listed rows.
	 * Each row's planoTratamento must still be set to this plan, or the foreign key is not
	 * written; the list stays null on a new instance until it is set.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "planoTratamento")
	private List<PlanoTratamentoProcedimento> planoTratamentoProcedimentos;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public List<PlanoTratamentoProcedimento> getPlanoTratamentoProcedimentos() {
		return this.planoTratamentoProcedimentos;
	}

	public void setPlanoTratamentoProcedimentos(final List<PlanoTratamentoProcedimento> planoTratamentoProcedimentos) {
		this.planoTratamentoProcedimentos = planoTratamentoProcedimentos;
	}

}
