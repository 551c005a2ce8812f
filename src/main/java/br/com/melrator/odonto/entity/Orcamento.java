/*
 * JPA entity for the ORCAMENTO table: a row tied to one Paciente, with a version string and an
 * approval flag kept as text. It extends ControleInteracaoAbstract, and isAprovado turns the text
 * flag into a boolean.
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
import javax.persistence.Table;

@Entity
@Table(name = "ORCAMENTO")
public class Orcamento extends ControleInteracaoAbstract implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "PACIENTE_ID")
	private Paciente paciente;

	/**
	 * Kept as a String; only the exact value "S" counts as approved in isAprovado.
	 */
	@Column(name = "APROVADO")
	private String aprovado;

	@Column(name = "VERSAO")
	private String versao;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Paciente getPaciente() {
		return this.paciente;
	}

	public void setPaciente(final Paciente paciente) {
		this.paciente = paciente;
	}

	public String getAprovado() {
		return this.aprovado;
	}

	public void setAprovado(final String aprovado) {
		this.aprovado = aprovado;
	}

	public String getVersao() {
		return this.versao;
	}

	public void setVersao(final String versao) {
		this.versao = versao;
	}
	/**
	 * The literal is the receiver, so a null flag returns false instead of throwing; any other
	 * text, such as "s" or "N", also gives false.
	 */
	public boolean isAprovado() {
		return "S".equals(this.aprovado);
	}

}
