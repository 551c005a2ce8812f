/*
 * JPA link entity for ORCAMENTO_PROCEDIMENTO that ties one OrcamentoItem to one
 * PlanoTratamentoProcedimento. It owns both foreign keys, so the link between those two sides is
 * written only through this row.
 */
package br.com.melrator.odonto.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "ORCAMENTO_PROCEDIMENTO")
public class OrcamentoProcedimento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owning side of the one-to-one that OrcamentoItem.origemProcedimento maps by; this
	 * ORCAMENTO_ITEM_ID column is what gets stored.
	 */
	@OneToOne
	@JoinColumn(name = "ORCAMENTO_ITEM_ID")
	private OrcamentoItem orcamentoItem;

	/**
	 * Owning side of PlanoTratamentoProcedimento.orcamentoProcedimentos. Setting this field does
	 * not add the row to that in-memory list.
	 */
	@ManyToOne
	@JoinColumn(name = "PLANO_TRATAMENTO_PROCEDIMENTO_ID")
	private PlanoTratamentoProcedimento planoTratamentoProcedimento;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public OrcamentoItem getOrcamentoItem() {
		return this.orcamentoItem;
	}

	public void setOrcamentoItem(final OrcamentoItem orcamentoItem) {
		this.orcamentoItem = orcamentoItem;
	}

	public PlanoTratamentoProcedimento getPlanoTratamentoProcedimento() {
		return this.planoTratamentoProcedimento;
	}

	public void setPlanoTratamentoProcedimento(final PlanoTratamentoProcedimento planoTratamentoProcedimento) {
		this.planoTratamentoProcedimento = planoTratamentoProcedimento;
	}

}
