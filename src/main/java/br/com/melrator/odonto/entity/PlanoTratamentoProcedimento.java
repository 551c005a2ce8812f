/*
 * JPA entity for PLANO_TRATAMENTO_PROCEDIMENTO, sitting between its parent PlanoTratamento and the
 * OrcamentoProcedimento rows that link it to OrcamentoItem rows. It also carries a free-text
 * STATUS.
 */
package br.com.melrator.odonto.entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "PLANO_TRATAMENTO_PROCEDIMENTO")
public class PlanoTratamentoProcedimento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning side of PlanoTratamento.planoTratamentoProcedimentos; this field, not the parent's
	 * list, decides the stored parent.
	 */
	@ManyToOne
	@JoinColumn(name = "PLANO_TRATAMENTO_ID")
	private PlanoTratamento planoTratamento;

	/**
	 * Plain String; no allowed values are enforced here.
	 */
	@Column(name = "STATUS")
	private String status;

	/**
	 * Inverse side with CascadeType.ALL, so removing this row also removes its
	 * OrcamentoProcedimento links. Each link's planoTratamentoProcedimento must point here for the
	 * key to be stored.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "planoTratamentoProcedimento")
	private List<OrcamentoProcedimento> orcamentoProcedimentos;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public PlanoTratamento getPlanoTratamento() {
		return this.planoTratamento;
	}

	public void setPlanoTratamento(final PlanoTratamento planoTratamento) {
		this.planoTratamento = planoTratamento;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public List<OrcamentoProcedimento> getOrcamentoProcedimentos() {
		return this.orcamentoProcedimentos;
	}

	public void setOrcamentoProcedimentos(final List<OrcamentoProcedimento> orcamentoProcedimentos) {
		this.orcamentoProcedimentos = orcamentoProcedimentos;
	}

}
