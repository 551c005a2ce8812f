/*
 * Maps one payment entry of an invoice: its amounts, payment form, dates, card tarifa, and the
 * professionals who validated, checked or changed it. LancamentoBO filters on the inherited ATIVO
 * flag and the VALIDADO column. Active means 'S' in ATIVO, paid means 'S' in VALIDADO, and a null
 * or other VALIDADO counts as not yet validated. Every relation here is a plain many-to-one with
 * no cascade, so the invoice, tarifa and professionals must be stored before an entry that refers
 * to them is saved.
 */
package br.com.melrator.odonto.entity;

import br.com.melrator.common.bo.ControleInteracaoAbstract;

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

/**
 * Payment entry recorded on an invoice. validado and pagamentoConferido hold "S" or "N".
 */
@Entity
@Table(name = "LANCAMENTO")
public class Lancamento extends ControleInteracaoAbstract implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the database. LancamentoBO's repasse filter compares this id with
	 * RepasseFaturasLancamento.lancamentoRepasse.id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(name = "NUMERO_PARCELA")
	private Integer numeroParcela;

	/**
	 * LancamentoBO lists an invoice's entries by equality on this column. It lists the budget and
	 * treatment-plan entries by checking this invoice against a subquery of invoices.
	 */
	@ManyToOne
	@JoinColumn(name = "FATURA_ID")
	private Fatura fatura;

	/**
	 * Amounts are BigDecimal so sums stay exact in decimal, for example 120.00 plus 80.00 gives
	 * exactly 200.00.
	 */
	@Column(name = "VALOR")
	private BigDecimal valor;

	@Column(name = "VALOR_ORIGINAL")
	private BigDecimal valorOriginal;

	@Column(name = "VALOR_DESCONTO")
	private BigDecimal valorDesconto;

	@Column(name = "FORMA_PAGAMENTO")
	private String formaPagamento;

	@Column(name = "RECIBO")
	private String recibo;

	@Column(name = "DATA_PAGAMENTO")
	private Date dataPagamento;

	@Column(name = "DATA_CREDITO")
	private Date dataCredito;

	@Column(name = "TRIBUTO")
	private BigDecimal tributo;

	@Column(name = "DATA_CRIACAO")
	private Date dataCriacao;

	/**
	 * Card tarifa, such as the 3.5% plus 2.00 one in Exemplo. It stays null unless set.
	 */
	@ManyToOne
	@JoinColumn(name = "TARIFA_ID")
	private Tarifa tarifa;

	/**
	 * Unlike the inherited ativo, which is a Character, this column and validado are Strings, so
	 * compare them with equals on "S".
	 */
	@Column(name = "PAGAMENTO_CONFERIDO")
	private String pagamentoConferido;

	/**
	 * LancamentoBO treats only 'S' as validated and counts null as pending, so a new entry is
	 * pending until this is set.
	 */
	@Column(name = "VALIDADO")
	private String validado;

	/**
	 * Who validated the entry, kept in a column separate from the validado flag and stored with
	 * dataValidado.
	 */
	@ManyToOne
	@JoinColumn(name = "VALIDADO_POR_PROFISSIONAL_ID")
	private Profissional validadoPorProfissional;

	@Column(name = "DATA_VALIDADO")
	private Date dataValidado;

	/**
	 * Who checked the payment, recorded alongside pagamentoConferido and dataConferido.
	 */
	@ManyToOne
	@JoinColumn(name = "CONFERIDO_POR_PROFISSIONAL_ID")
	private Profissional conferidoPorProfissional;

	@Column(name = "DATA_CONFERIDO")
	private Date dataConferido;

	/**
	 * When the status last changed, paired with alteradoPor for who changed it.
	 */
	@Column(name = "DATA_ALTERACAO_STATUS")
	private Date dataAlteracaoStatus;

	@ManyToOne
	@JoinColumn(name = "ALTERADO_POR_ID")
	private Profissional alteradoPor;

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Integer getNumeroParcela() {
		return this.numeroParcela;
	}

	public void setNumeroParcela(final Integer numeroParcela) {
		this.numeroParcela = numeroParcela;
	}

	public Fatura getFatura() {
		return this.fatura;
	}

	public void setFatura(final Fatura fatura) {
		this.fatura = fatura;
	}

	public BigDecimal getValor() {
		return this.valor;
	}

	public void setValor(final BigDecimal valor) {
		this.valor = valor;
	}

	public BigDecimal getValorOriginal() {
		return this.valorOriginal;
	}

	public void setValorOriginal(final BigDecimal valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	public BigDecimal getValorDesconto() {
		return this.valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public String getFormaPagamento() {
		return this.formaPagamento;
	}

	public void setFormaPagamento(final String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public String getRecibo() {
		return this.recibo;
	}

	public void setRecibo(final String recibo) {
		this.recibo = recibo;
	}

	public Date getDataPagamento() {
		return this.dataPagamento;
	}

	public void setDataPagamento(final Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public Date getDataCredito() {
		return this.dataCredito;
	}

	public void setDataCredito(final Date dataCredito) {
		this.dataCredito = dataCredito;
	}

	public BigDecimal getTributo() {
		return this.tributo;
	}

	public void setTributo(final BigDecimal tributo) {
		this.tributo = tributo;
	}

	public Date getDataCriacao() {
		return this.dataCriacao;
	}

	public void setDataCriacao(final Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public Tarifa getTarifa() {
		return this.tarifa;
	}

	public void setTarifa(final Tarifa tarifa) {
		this.tarifa = tarifa;
	}

	public String getPagamentoConferido() {
		return this.pagamentoConferido;
	}

	public void setPagamentoConferido(final String pagamentoConferido) {
		this.pagamentoConferido = pagamentoConferido;
	}

	public String getValidado() {
		return this.validado;
	}

	public void setValidado(final String validado) {
		this.validado = validado;
	}

	public Profissional getValidadoPorProfissional() {
		return this.validadoPorProfissional;
	}

	public void setValidadoPorProfissional(final Profissional validadoPorProfissional) {
		this.validadoPorProfissional = validadoPorProfissional;
	}

	public Date getDataValidado() {
		return this.dataValidado;
	}

	public void setDataValidado(final Date dataValidado) {
		this.dataValidado = dataValidado;
	}

	public Profissional getConferidoPorProfissional() {
		return this.conferidoPorProfissional;
	}

	public void setConferidoPorProfissional(final Profissional conferidoPorProfissional) {
		this.conferidoPorProfissional = conferidoPorProfissional;
	}

	public Date getDataConferido() {
		return this.dataConferido;
	}

	public void setDataConferido(final Date dataConferido) {
		this.dataConferido = dataConferido;
	}

	public Date getDataAlteracaoStatus() {
		return this.dataAlteracaoStatus;
	}

	public void setDataAlteracaoStatus(final Date dataAlteracaoStatus) {
		this.dataAlteracaoStatus = dataAlteracaoStatus;
	}

	public Profissional getAlteradoPor() {
		return this.alteradoPor;
	}

	public void setAlteradoPor(final Profissional alteradoPor) {
		this.alteradoPor = alteradoPor;
	}

}
