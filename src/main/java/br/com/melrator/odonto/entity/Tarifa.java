/*
 * JPA entity for TARIFA: a product label with a percentage and a fixed amount, exposed through
 * plain getters and setters and no logic.
 */
package br.com.melrator.odonto.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Card or bank fee: taxa is a percentage of the value, tarifa a fixed amount. Primitive id, so it reads 0 until saved.
 */
@Entity
@Table(name = "TARIFA")
public class Tarifa implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Free-text label; no uniqueness is declared, so several rows may share one product.
	 */
	@Column(name = "PRODUTO")
	private String produto;

	/**
	 * Both amounts are BigDecimal with no default, so either can be null on a new instance.
	 */
	@Column(name = "TAXA")
	private BigDecimal taxa;

	@Column(name = "TARIFA")
	private BigDecimal tarifa;

	public long getId() {
		return this.id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public String getProduto() {
		return this.produto;
	}

	public void setProduto(final String produto) {
		this.produto = produto;
	}

	public BigDecimal getTaxa() {
		return this.taxa;
	}

	public void setTaxa(final BigDecimal taxa) {
		this.taxa = taxa;
	}

	public BigDecimal getTarifa() {
		return this.tarifa;
	}

	public void setTarifa(final BigDecimal tarifa) {
		this.tarifa = tarifa;
	}

}
