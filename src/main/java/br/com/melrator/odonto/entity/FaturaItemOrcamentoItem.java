/*
 * Maps a link row that joins one invoice item to the budget item it came from.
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
@Table(name = "FATURA_ITEM_ORCAMENTO_ITEM")
public class FaturaItemOrcamentoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * One-to-one in the mapping, so each link belongs to a single invoice item. The join column
	 * itself is not declared unique.
	 */
	@OneToOne
	@JoinColumn(name = "FATURA_ITEM_ID")
	private FaturaItem faturaItem;

	/**
	 * Many-to-one, so a budget item can be billed through several invoice items. Neither side
	 * cascades, so both must be stored before the link.
	 */
	@ManyToOne
	@JoinColumn(name = "ORCAMENTO_ITEM_ID")
	private OrcamentoItem orcamentoItem;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public FaturaItem getFaturaItem() {
		return this.faturaItem;
	}

	public void setFaturaItem(final FaturaItem faturaItem) {
		this.faturaItem = faturaItem;
	}

	public OrcamentoItem getOrcamentoItem() {
		return this.orcamentoItem;
	}

	public void setOrcamentoItem(final OrcamentoItem orcamentoItem) {
		this.orcamentoItem = orcamentoItem;
	}

}
