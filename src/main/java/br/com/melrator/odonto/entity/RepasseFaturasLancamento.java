/*
 * JPA link entity for REPASSE_FATURAS_LANCAMENTO. geraLancamentosRepasse writes one row for each
 * pair of origin item and repasse item, so a single patient payment can yield several rows.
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
 * Links a patient payment entry to the repasse entry generated from it for the origin item faturaItem.
 */
@Entity
@Table(name = "REPASSE_FATURAS_LANCAMENTO")
public class RepasseFaturasLancamento implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The same origin payment repeats on one row for every repasse entry generated from it.
	 */
	@ManyToOne
	@JoinColumn(name = "LANCAMENTO_ORIGEM_ID")
	private Lancamento lancamentoOrigem;

	/**
	 * The entry returned by LancamentoSingleton.novoLancamento on the repasse item's own invoice.
	 */
	@ManyToOne
	@JoinColumn(name = "LANCAMENTO_REPASSE_ID")
	private Lancamento lancamentoRepasse;

	/**
	 * Holds the origin item, not the repasse item, so the rows of one payment can be grouped per
	 * paid item.
	 */
	@ManyToOne
	@JoinColumn(name = "FATURA_ITEM_ID")
	private FaturaItem faturaItem;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Lancamento getLancamentoOrigem() {
		return this.lancamentoOrigem;
	}

	public void setLancamentoOrigem(final Lancamento lancamentoOrigem) {
		this.lancamentoOrigem = lancamentoOrigem;
	}

	public Lancamento getLancamentoRepasse() {
		return this.lancamentoRepasse;
	}

	public void setLancamentoRepasse(final Lancamento lancamentoRepasse) {
		this.lancamentoRepasse = lancamentoRepasse;
	}

	public FaturaItem getFaturaItem() {
		return this.faturaItem;
	}

	public void setFaturaItem(final FaturaItem faturaItem) {
		this.faturaItem = faturaItem;
	}

}
