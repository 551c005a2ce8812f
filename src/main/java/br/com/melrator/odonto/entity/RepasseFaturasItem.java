/*
 * JPA link entity for REPASSE_FATURAS_ITEM that pairs an origin FaturaItem with the FaturaItem
 * receiving its repasse. RepasseFaturasSingleton reads these pairs through listItensRepasse, both
 * to split payments and to recompute invoice status.
 */
package br.com.melrator.odonto.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "REPASSE_FATURAS_ITEM")
public class RepasseFaturasItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Many-to-one, so one origin item can pair with several repasse items, and each of them gets
	 * its own share of a payment.
	 */
	@ManyToOne
	@JoinColumn(name = "FATURA_ITEM_ORIGEM_ID")
	private FaturaItem faturaItemOrigem;

	/**
	 * The Fatura of this item is the invoice that gets the new repasse entry and whose status
	 * validaValoresItensRepasse recomputes.
	 */
	@ManyToOne
	@JoinColumn(name = "FATURA_ITEM_REPASSE_ID")
	private FaturaItem faturaItemRepasse;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public FaturaItem getFaturaItemOrigem() {
		return this.faturaItemOrigem;
	}

	public void setFaturaItemOrigem(final FaturaItem faturaItemOrigem) {
		this.faturaItemOrigem = faturaItemOrigem;
	}

	public FaturaItem getFaturaItemRepasse() {
		return this.faturaItemRepasse;
	}

	public void setFaturaItemRepasse(final FaturaItem faturaItemRepasse) {
		this.faturaItemRepasse = faturaItemRepasse;
	}

}
