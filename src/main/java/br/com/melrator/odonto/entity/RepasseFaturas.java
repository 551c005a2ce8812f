/*
 * JPA link entity for REPASSE_FATURAS holding two Fatura references with plain accessors.
 * RepasseFaturasItem is its item-level counterpart.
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

/**
 * Links a professional-payment invoice (faturaRepasse) to the patient invoice it passes on (faturaOrigem).
 */
@Entity
@Table(name = "REPASSE_FATURAS")
public class RepasseFaturas implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Both sides are many-to-one with no uniqueness declared, so one Fatura may appear on several
	 * rows on either side.
	 */
	@ManyToOne
	@JoinColumn(name = "FATURA_REPASSE_ID")
	private Fatura faturaRepasse;

	@ManyToOne
	@JoinColumn(name = "FATURA_ORIGEM_ID")
	private Fatura faturaOrigem;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Fatura getFaturaRepasse() {
		return this.faturaRepasse;
	}

	public void setFaturaRepasse(final Fatura faturaRepasse) {
		this.faturaRepasse = faturaRepasse;
	}

	public Fatura getFaturaOrigem() {
		return this.faturaOrigem;
	}

	public void setFaturaOrigem(final Fatura faturaOrigem) {
		this.faturaOrigem = faturaOrigem;
	}

}
