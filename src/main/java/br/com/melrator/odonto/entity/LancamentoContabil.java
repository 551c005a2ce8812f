/*
 * JPA entity for the LANCAMENTO_CONTABIL table. It holds one monetary amount tied to a Lancamento,
 * a DadosBasico record and a Motivo, and it is scoped by a bare company id. The fields are plain
 * state with getters and setters. The persistence provider assigns the id on insert and resolves
 * the three references through their foreign-key columns.
 */
package br.com.melrator.odonto.entity;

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

/**
 * Ledger row booked by a payment entry.
 */
@Entity
@Table(name = "LANCAMENTO_CONTABIL")
public class LancamentoContabil implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database generates the id on insert, so it stays null on a new instance until the row is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "LANCAMENTO_ID")
	private Lancamento lancamento;

	/**
	 * BigDecimal keeps the amount exact; nothing here checks its scale or sign.
	 */
	@Column(name = "VALOR")
	private BigDecimal valor;

	@ManyToOne
	@JoinColumn(name = "DADOS_BASICO_ID")
	private DadosBasico dadosBasico;

	@ManyToOne
	@JoinColumn(name = "MOTIVO_ID")
	private Motivo motivo;

	/**
	 * The company is stored as a plain id column rather than as a mapped relation.
	 */
	@Column(name = "ID_EMPRESA")
	private Long idEmpresa;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Lancamento getLancamento() {
		return this.lancamento;
	}

	public void setLancamento(final Lancamento lancamento) {
		this.lancamento = lancamento;
	}

	public BigDecimal getValor() {
		return this.valor;
	}

	public void setValor(final BigDecimal valor) {
		this.valor = valor;
	}

	public DadosBasico getDadosBasico() {
		return this.dadosBasico;
	}

	public void setDadosBasico(final DadosBasico dadosBasico) {
		this.dadosBasico = dadosBasico;
	}

	public Motivo getMotivo() {
		return this.motivo;
	}

	public void setMotivo(final Motivo motivo) {
		this.motivo = motivo;
	}

	public Long getIdEmpresa() {
		return this.idEmpresa;
	}

	public void setIdEmpresa(final Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

}
