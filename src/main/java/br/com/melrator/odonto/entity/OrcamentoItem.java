/*
 * JPA entity for ORCAMENTO_ITEM: a row owned by one Orcamento through ORCAMENTO_ID, with an
 * INCLUSO text flag and an optional back-link to the OrcamentoProcedimento that points at it. Like
 * Orcamento, it extends ControleInteracaoAbstract.
 */
package br.com.melrator.odonto.entity;

import br.com.melrator.common.bo.ControleInteracaoAbstract;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name = "ORCAMENTO_ITEM")
public class OrcamentoItem extends ControleInteracaoAbstract implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "ORCAMENTO_ID")
	private Orcamento orcamento;

	/**
	 * Free text; nothing here restricts its values.
	 */
	@Column(name = "INCLUSO")
	private String incluso;

	/**
	 * Inverse side of the one-to-one. The ORCAMENTO_ITEM_ID key lives on OrcamentoProcedimento, so
	 * setting only this field does not change the stored link; set
	 * OrcamentoProcedimento.orcamentoItem as well.
	 */
	@OneToOne(mappedBy = "orcamentoItem")
	private OrcamentoProcedimento origemProcedimento;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Orcamento getOrcamento() {
		return this.orcamento;
	}

	public void setOrcamento(final Orcamento orcamento) {
		this.orcamento = orcamento;
	}

	public String getIncluso() {
		return this.incluso;
	}

	public void setIncluso(final String incluso) {
		this.incluso = incluso;
	}

	public OrcamentoProcedimento getOrigemProcedimento() {
		return this.origemProcedimento;
	}

	public void setOrigemProcedimento(final OrcamentoProcedimento origemProcedimento) {
		this.origemProcedimento = origemProcedimento;
	}

}
