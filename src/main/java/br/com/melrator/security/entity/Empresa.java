/*
 * Maps a company row of EMPRESA through JPA, with a many-to-one link to its account and two text
 * flags that callers read through the Bool getters instead of comparing the strings themselves.
 */
package br.com.melrator.security.entity;

import br.com.melrator.odonto.entity.Conta;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Company. The two flags ("S"/"N") decide when a repasse becomes available.
 */
@Entity
@Table(name = "EMPRESA")
public class Empresa implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by the database on insert, so it stays null until the entity is persisted; the tests
	 * read it after saving to tag patients, professionals and invoices with their company.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long empIntCod;

	@Column(name = "EMP_FLT_IMPOSTO")
	private Float empFltImposto;

	/**
	 * Being many-to-one, the same account row may be referenced through CONTA_ID by more than one
	 * company.
	 */
	@ManyToOne
	@JoinColumn(name = "CONTA_ID")
	private Conta conta;

	/**
	 * Only "S" turns the check on; FaturaBOTest shows that, with it on, a repasse whose origin
	 * payment entry is not validated is listed as not available.
	 */
	@Column(name = "VALIDAR_REPASSE_LANCAMENTO_ORIGEM_VALIDADO")
	private String validarRepasseLancamentoOrigemValidado;

	@Column(name = "VALIDAR_REPASSE_PROCEDIMENTO_FINALIZADO")
	private String validarRepasseProcedimentoFinalizado;

	public Long getEmpIntCod() {
		return this.empIntCod;
	}

	public void setEmpIntCod(final Long empIntCod) {
		this.empIntCod = empIntCod;
	}

	public Float getEmpFltImposto() {
		return this.empFltImposto;
	}

	public void setEmpFltImposto(final Float empFltImposto) {
		this.empFltImposto = empFltImposto;
	}

	public Conta getConta() {
		return this.conta;
	}

	public void setConta(final Conta conta) {
		this.conta = conta;
	}

	public String getValidarRepasseLancamentoOrigemValidado() {
		return this.validarRepasseLancamentoOrigemValidado;
	}

	public void setValidarRepasseLancamentoOrigemValidado(final String validarRepasseLancamentoOrigemValidado) {
		this.validarRepasseLancamentoOrigemValidado = validarRepasseLancamentoOrigemValidado;
	}

	public String getValidarRepasseProcedimentoFinalizado() {
		return this.validarRepasseProcedimentoFinalizado;
	}

	public void setValidarRepasseProcedimentoFinalizado(final String validarRepasseProcedimentoFinalizado) {
		this.validarRepasseProcedimentoFinalizado = validarRepasseProcedimentoFinalizado;
	}
	/**
	 * Exact, case-sensitive match: null, "N", "s" or any other value gives false.
	 */
	public boolean getValidarRepasseLancamentoOrigemValidadoBool() {
		return "S".equals(this.validarRepasseLancamentoOrigemValidado);
	}

	public boolean getValidarRepasseProcedimentoFinalizadoBool() {
		return "S".equals(this.validarRepasseProcedimentoFinalizado);
	}

}
