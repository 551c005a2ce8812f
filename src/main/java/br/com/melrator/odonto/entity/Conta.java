/*
 * Maps one row of CONTA: a generated id, a balance and an optional patient link.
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
 * Account of a patient (linked here) or of a professional, supplier, origin or company (linked there).
 */
@Entity
@Table(name = "CONTA")
public class Conta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until saved. BO.persist treats null or 0 as a new row.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * A new account starts at zero rather than null. criaConta overwrites it with the saldo passed
	 * in, which may itself be null.
	 */
	@Column(name = "SALDO")
	private BigDecimal saldo = BigDecimal.ZERO;

	/**
	 * No cascade, so the patient must already be stored when the account is saved. Many accounts
	 * may point at one patient.
	 */
	@ManyToOne
	@JoinColumn(name = "PACIENTE_ID")
	private Paciente paciente;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public BigDecimal getSaldo() {
		return this.saldo;
	}

	public void setSaldo(final BigDecimal saldo) {
		this.saldo = saldo;
	}

	public Paciente getPaciente() {
		return this.paciente;
	}

	public void setPaciente(final Paciente paciente) {
		this.paciente = paciente;
	}

}
