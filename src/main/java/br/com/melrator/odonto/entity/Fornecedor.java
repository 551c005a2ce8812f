/*
 * Maps a supplier with its company id, its name record and the account that
 * ContaSingleton.criaConta gives it.
 */
package br.com.melrator.odonto.entity;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "FORNECEDOR")
public class Fornecedor implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The company is held as a plain id, not a relation, so JPA loads no Empresa with it.
	 */
	@Column(name = "ID_EMPRESA")
	private Long idEmpresa;

	/**
	 * Cascade ALL: saving, merging or removing a supplier does the same to its DadosBasico, so a
	 * new name record needs no save of its own.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "DADOS_BASICO_ID")
	private DadosBasico dadosBasico;

	/**
	 * No cascade, which is why criaConta saves the Conta before setting it here.
	 */
	@ManyToOne
	@JoinColumn(name = "CONTA_ID")
	private Conta conta;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Long getIdEmpresa() {
		return this.idEmpresa;
	}

	public void setIdEmpresa(final Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public DadosBasico getDadosBasico() {
		return this.dadosBasico;
	}

	public void setDadosBasico(final DadosBasico dadosBasico) {
		this.dadosBasico = dadosBasico;
	}

	public Conta getConta() {
		return this.conta;
	}

	public void setConta(final Conta conta) {
		this.conta = conta;
	}

}
