/*
 * JPA entity for one adjustment percentage in INDICE_REAJUSTE, tied to a treatment plan and to the
 * professional who created it. Two helpers turn the stored percentage into a fraction for
 * calculations or into display text.
 */
package br.com.melrator.odonto.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table( name = "INDICE_REAJUSTE" )
public class IndiceReajuste implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so an unsaved instance reads 0 rather than null.
	 */
	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
    private long id;

	/**
	 * Held as a percentage, so 7.5 means 7.5 percent, as reajusteInDecimal and reajusteStr both
	 * assume.
	 */
	@Column( name = "REAJUSTE" )
	private BigDecimal reajuste;

	@Column( name = "DATA_CRIACAO" )
	private Date dataCriacao;

	@ManyToOne
	@JoinColumn( name = "PLANO_TRATAMENTO_ID" )
	private PlanoTratamento planoTratamento;

    @ManyToOne
    @JoinColumn(name = "PROFISSIONAL_CRIACAO_ID")
    private Profissional profissionalCriacao;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public BigDecimal getReajuste() {
		return reajuste;
	}

	public void setReajuste(BigDecimal reajuste) {
		this.reajuste = reajuste;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public PlanoTratamento getPlanoTratamento() {
		return planoTratamento;
	}

	public void setPlanoTratamento(PlanoTratamento planoTratamento) {
		this.planoTratamento = planoTratamento;
	}

	/**
	 * Divides by 100 exactly, so 7.5 gives 0.075; division by 100 always terminates, so no
	 * rounding mode is needed.
	 */
	public BigDecimal reajusteInDecimal() {
		return reajuste.divide( new BigDecimal( 100 ) );
	}

    public Profissional getProfissionalCriacao() {
        return profissionalCriacao;
    }

    public void setProfissionalCriacao(Profissional profissionalCriacao) {
        this.profissionalCriacao = profissionalCriacao;
    }

  /**
   * Goes through double, so 7.5 prints as 7.5% and a whole 5 as 5.0%.
   */
  public String reajusteStr() {
    return reajuste.doubleValue() + "%";
  }

}
