/*
 * JPA entity for one invoice line in FATURA_ITEM, owned by a Fatura through the FATURA_ID column.
 * Each line carries a description, an observation, an amount and a saldo code. It owns its
 * discounts, a one-to-one budget-item link and two lists of repasse item records, all cascaded and
 * removed as orphans. Equality and hashing use only the id. Helper getters derive display text
 * from the saldo code and the observation, drop inactive discounts, and sum the values of the
 * active ones.
 */
package br.com.melrator.odonto.entity;

import br.com.melrator.common.bo.ControleInteracaoAbstract;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "FATURA_ITEM")
public class FaturaItem extends ControleInteracaoAbstract implements Serializable {

    public static enum SALDO {
	ENTRADA, SAIDA;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 so hashCode can unbox it before an identity value is assigned.
     */
    @Id
    @GeneratedValue( strategy = GenerationType.IDENTITY )
    private Long id = 0L;

    /**
     * Raw code string; getTipoSaldoStr recognises E and S.
     */
    @Column( name = "TIPO_SALDO" )
    private String tipoSaldo;

    @Column( name = "DESCRICAO_ITEM" )
    private String descricaoItem;

    @Column( name = "OBSERVACAO" )
    private String observacao;

    /**
     * Kept as Double, while valorComDesconto and the discount values summed in getValorTotal are
     * BigDecimal.
     */
    @Column( name = "VALOR_ITEM" )
    private Double valorItem;

    @Column( name = "DATA_CRIACAO" )
    @Temporal( TemporalType.TIMESTAMP )
    private Date dataCriacao;

    @ManyToOne
    @JoinColumn(name = "FATURA_ID")
    private Fatura fatura;

    @ManyToOne
    @JoinColumn(name = "MOTIVO_ID")
    private Motivo motivo;

    @Column( name = "VALOR_COM_DESCONTO" )
    private BigDecimal valorComDesconto;

    /**
     * FaturaItemOrcamentoItem owns this link through its faturaItem field; with orphanRemoval,
     * clearing the reference deletes that row on flush.
     */
    @OneToOne( cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "faturaItem" )
    private FaturaItemOrcamentoItem origemOrcamento;

    @OneToMany( cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "faturaItem" )
    private List<FaturaItemDesconto> descontos;

    /**
     * Both repasse lists hold RepasseFaturasItem rows: this one has those whose faturaItemOrigem
     * points here, and the next has those whose faturaItemRepasse does.
     */
    @OneToMany( cascade = CascadeType.ALL,
	    orphanRemoval = true,
	    mappedBy = "faturaItemOrigem" )
    private List<RepasseFaturasItem> repasseItensOrigem;

    @OneToMany( cascade = CascadeType.ALL,
	    orphanRemoval = true,
	    mappedBy = "faturaItemRepasse" )
    private List<RepasseFaturasItem> repasseItensRepasse;

    public Long getId() {
	return id;
    }

    public void setId(Long id) {
	this.id = id;
    }

    public Date getDataCriacao() {
	return dataCriacao;
    }

    public void setDataCriacao(Date dataCriacao) {
	this.dataCriacao = dataCriacao;
    }

    public String getDescricaoItem() {
	return descricaoItem;
    }

    public void setDescricaoItem(String descricaoItem) {
	this.descricaoItem = descricaoItem;
    }

    public Double getValorItem() {
	return valorItem;
    }

    public void setValorItem(Double valorItem) {
	this.valorItem = valorItem;
    }

    public Fatura getFatura() {
	return fatura;
    }

    public void setFatura(Fatura fatura) {
	this.fatura = fatura;
    }

    public FaturaItemOrcamentoItem getOrigemOrcamento() {
	return origemOrcamento;
    }

    public void setOrigemOrcamento(FaturaItemOrcamentoItem origemOrcamento) {
	this.origemOrcamento = origemOrcamento;
    }

    /**
     * Same scheme as Fatura: the high and low halves of id are XORed and added to 31, so id 5
     * gives 36.
     */
    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + (int) (id ^ (id >>> 32));
	return result;
    }

    /**
     * Equal only for the same class with matching ids, so unsaved items still at id 0 compare
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (getClass() != obj.getClass())
	    return false;
	FaturaItem other = (FaturaItem) obj;
	if (!Objects.equals(id, other.id))
	    return false;
	return true;
    }

    public String getTipoSaldo() {
	return tipoSaldo;
    }

    public void setTipoSaldo(String tipoSaldo) {
	this.tipoSaldo = tipoSaldo;
    }

    /**
     * Maps E to Entrada and S to Saída; any other code, or null, gives null.
     */
    public String getTipoSaldoStr() {
	if ("E".equals(this.getTipoSaldo())) {
	    return "Entrada";
	} else if ("S".equals(this.getTipoSaldo())) {
	    return "Saída";
	}
	return null;
    }

    public BigDecimal getValorComDesconto() {
	return valorComDesconto;
    }

    public void setValorComDesconto(BigDecimal valorComDesconto) {
	this.valorComDesconto = valorComDesconto;
    }

    public List<RepasseFaturasItem> getRepasseItensOrigem() {
	return repasseItensOrigem;
    }

    public void setRepasseItensOrigem(List<RepasseFaturasItem> repasseItensOrigem) {
	this.repasseItensOrigem = repasseItensOrigem;
    }

    public List<RepasseFaturasItem> getRepasseItensRepasse() {
	return repasseItensRepasse;
    }

    public void setRepasseItensRepasse(List<RepasseFaturasItem> repasseItensRepasse) {
	this.repasseItensRepasse = repasseItensRepasse;
    }

    public String getObservacao() {
	return observacao;
    }

    /**
     * Only line feeds become <br />, so a carriage return before a break is kept.
     */
    public String getObservacaoHTML() {
	return observacao.replaceAll("\n", "<br />");
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

    public List<FaturaItemDesconto> getDescontos() {
	return descontos;
    }

    /**
     * Returns a copy with inactive discounts removed; returns null, not an empty list, when the
     * list was never set.
     */
    public List<FaturaItemDesconto> getDescontosFiltered() {
	if (this.getDescontos() == null) {
	    return null;
	}
	List<FaturaItemDesconto> descontos = new ArrayList<FaturaItemDesconto>(this.getDescontos());
	descontos.removeIf(d -> !d.isAtivo());
	return descontos;
    }

    public void setDescontos(List<FaturaItemDesconto> descontos) {
	this.descontos = descontos;
    }

    /**
     * @return the valorTotal
     */
    public BigDecimal getValorTotal() {
	// Sums the values of active discounts only, starting from zero; discounts of 10 and 5 plus an
	// inactive third give 15. The null check on the raw list is needed because
	// getDescontosFiltered returns null in that case.
	BigDecimal valor = BigDecimal.ZERO;
	if (this.getDescontos() != null) {
	    for (FaturaItemDesconto desconto : this.getDescontosFiltered()) {
		valor = valor.add(desconto.getValor());
	    }
	}
	return valor;
    }

    public Motivo getMotivo() {
	return motivo;
    }

    public void setMotivo(Motivo motivo) {
	this.motivo = motivo;
    }

}
