/*
 * JPA entity for TRANSFERENCIA_CONTA: an amount moving from contaOrigem to contaDestino, with a
 * description, the Lancamento that booked it, an optional Profissional and a VALIDADO text flag.
 * It extends ControleInteracaoAbstract. The state lives only in fields with plain accessors, so
 * any balance change happens in code that reads them.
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

/**
 * Transfer between two accounts booked by a payment entry. The balances move only once it is validated ("S").
 */
@Entity
@Table(name = "TRANSFERENCIA_CONTA")
public class TransferenciaConta extends ControleInteracaoAbstract implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The origin and destination are independent many-to-one links with no cascade; both Conta
	 * rows must exist before the transfer is saved.
	 */
	@ManyToOne
	@JoinColumn(name = "CONTA_ORIGEM_ID")
	private Conta contaOrigem;

	@ManyToOne
	@JoinColumn(name = "CONTA_DESTINO_ID")
	private Conta contaDestino;

	/**
	 * Exact decimal amount; no sign or scale rule is set here.
	 */
	@Column(name = "VALOR")
	private BigDecimal valor;

	@Column(name = "DESCRICAO")
	private String descricao;

	/**
	 * Many-to-one, so one Lancamento can book several transfers.
	 */
	@ManyToOne
	@JoinColumn(name = "LANCAMENTO_ID")
	private Lancamento lancamento;

	/**
	 * Nullable, since this many-to-one declares no optional=false.
	 */
	@ManyToOne
	@JoinColumn(name = "PROFISSIONAL_ID")
	private Profissional profissional;

	/**
	 * Stored as text, like Orcamento.aprovado; nothing in this class limits its values.
	 */
	@Column(name = "VALIDADO")
	private String validado;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Conta getContaOrigem() {
		return this.contaOrigem;
	}

	public void setContaOrigem(final Conta contaOrigem) {
		this.contaOrigem = contaOrigem;
	}

	public Conta getContaDestino() {
		return this.contaDestino;
	}

	public void setContaDestino(final Conta contaDestino) {
		this.contaDestino = contaDestino;
	}

	public BigDecimal getValor() {
		return this.valor;
	}

	public void setValor(final BigDecimal valor) {
		this.valor = valor;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public Lancamento getLancamento() {
		return this.lancamento;
	}

	public void setLancamento(final Lancamento lancamento) {
		this.lancamento = lancamento;
	}

	public Profissional getProfissional() {
		return this.profissional;
	}

	public void setProfissional(final Profissional profissional) {
		this.profissional = profissional;
	}

	public String getValidado() {
		return this.validado;
	}

	public void setValidado(final String validado) {
		this.validado = validado;
	}

}
