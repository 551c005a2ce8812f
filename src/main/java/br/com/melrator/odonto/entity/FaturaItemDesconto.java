/*
 * Maps a discount value attached to an invoice item, with the inherited ATIVO flag for soft
 * deletion.
 */
package br.com.melrator.odonto.entity;

import br.com.melrator.common.bo.ControleInteracaoAbstract;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "FATURA_ITEM_DESCONTO")
public class FaturaItemDesconto extends ControleInteracaoAbstract implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Many discounts can point at one item. There is no cascade, so the item must be stored first.
	 */
	@ManyToOne
	@JoinColumn(name = "FATURA_ITEM_ID")
	private FaturaItem faturaItem;

	/**
	 * No default, so the value stays null until set.
	 */
	@Column(name = "VALOR")
	private BigDecimal valor;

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

	public BigDecimal getValor() {
		return this.valor;
	}

	public void setValor(final BigDecimal valor) {
		this.valor = valor;
	}

}
