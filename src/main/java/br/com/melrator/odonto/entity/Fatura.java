/*
 * JPA entity for one invoice row in FATURA, linking it to a patient, professionals, a supplier and
 * an origin, and owning its items, entries and repasse records through cascading one-to-many
 * lists. The invoice type, entry mode and status are kept as short code strings in their columns.
 * The nested enums carry those codes: the setters store an enum's code, and the getters turn the
 * stored code back into a constant through EnumController. The constructor presets a new invoice
 * to patient receipt, manual entries and pending status. The transient fields after the mappings
 * hold values that callers fill in for table display, and they are never persisted.
 */
package br.com.melrator.odonto.entity;

import br.com.melrator.common.bo.ControleInteracaoAbstract;
import br.com.melrator.common.bo.EnumController;
import br.com.melrator.common.bo.IEnumController;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "FATURA")
public class Fatura extends ControleInteracaoAbstract implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 rather than null so hashCode can unbox it before the database assigns the
     * identity value; equals and hashCode look at this field alone.
     */
    @Id
    @GeneratedValue( strategy = GenerationType.IDENTITY )
    private Long id = 0L;

    /**
     * Holds the rotulo code of a TipoFatura, such as RP, not the constant's name; read and write
     * it through getTipoFatura and setTipoFatura.
     */
    @Column( name = "TIPO_FATURA" )
    private String tipoFatura;

    @Column(name = "TIPO_LANCAMENTOS")
    private String tipoLancamentos;

    @Column( name = "DATA_CRIACAO" )
    @Temporal( TemporalType.TIMESTAMP )
    private Date dataCriacao;

    /**
     * Same Profissional type as the profissional field below but a separate join column, so the
     * creator and the invoiced professional can be different people.
     */
    @ManyToOne
    @JoinColumn(name = "PROFISSIONAL_CRIACAO_ID")
    private Profissional criadoPor;

    @ManyToOne
    @JoinColumn(name = "PACIENTE_ID")
    private Paciente paciente;

    @ManyToOne
    @JoinColumn(name = "PROFISSIONAL_ID")
    private Profissional profissional;

    @ManyToOne
    @JoinColumn(name = "FORNECEDOR_ID")
    private Fornecedor fornecedor;

    @ManyToOne
    @JoinColumn(name = "ORIGEM_ID")
    private Origem origem;

    /**
     * Stored as a bare id rather than a relation, so no entity is loaded for it.
     */
    @Column(name = "ID_EMPRESA")
    private Long idEmpresa;

    /**
     * Holds a StatusFatura code; for example PENDENTE is stored as A and PAGO as R, so existing
     * rows depend on these codes staying unchanged.
     */
    @Column(name = "STATUS_FATURA")
    private String statusFatura;

    /**
     * FaturaItem owns the FATURA_ID foreign key through its fatura field; cascade ALL saves and
     * removes items along with the invoice, and orphanRemoval deletes an item's row on flush once
     * it is dropped from this list.
     */
    @OneToMany( cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "fatura" )
    private List<FaturaItem> itens;

    /**
     * Each constant pairs a short code, returned by getRotulo and written to STATUS_FATURA, with a
     * readable description.
     */
    public enum StatusFatura implements IEnumController {
        PAGO("R", "Recebido"),
        PENDENTE("A", "A Receber"),
        TODOS("T", "Todos"),
        INTERROMPIDO("I", "Interrompido"),
        PAGAR("P", "A Pagar");

        private String rotulo;
        private String descricao;

        private StatusFatura(String rotulo, String descricao) {
            this.rotulo = rotulo;
            this.descricao = descricao;
        }

        @Override
        public String getRotulo() {
            return rotulo;
        }

        public String getDescricao() {
            return descricao;
        }

    }

    /**
     * Codes written to TIPO_FATURA; all eight two-letter codes are distinct, which the code lookup
     * in getTipoFatura relies on.
     */
    public enum TipoFatura implements IEnumController {
        RECEBIMENTO_PACIENTE("RP", "Recebimento de Pacientes"),
        PAGAMENTO_PROFISSIONAL("PP", "Pagamento de Profissionais"),

        FATURA_GENERICA_PAGAMENTO("FP", "Fatura Genérida de Pagamento"),
        FATURA_GENERICA_RECEBIMENTO("FR", "Fatura Genérida de Recebimento"),

        AJUSTE_RECEBIMENTO_PACIENTE("AR", "Ajuste - Recebimento de Pacientes"),
        AJUSTE_DEVOLUCAO_PACIENTE("AD", "Ajuste - Devolução de Pacientes"),
        AJUSTE_PAGAMENTO_PROFISSIONAL("AP", "Ajuste - Pagamento de Profissionais"),
        AJUSTE_DEVOLUCAO_PROFISSIONAL("AV", "Ajuste - Devolução de Profissionais");

        private String rotulo;
        private String descricao;

        private TipoFatura(String rotulo, String descricao) {
            this.rotulo = rotulo;
            this.descricao = descricao;
        }

        @Override
        public String getRotulo() {
            return rotulo;
        }

        public String getDescricao() {
            return descricao;
        }

    }

    /**
     * Codes written to TIPO_LANCAMENTOS, either A or M.
     */
    public enum TipoLancamentos implements IEnumController {
        AUTOMATICO("A", "Automático"),
        MANUAL("M", "Manual");

        private String rotulo;
        private String descricao;

        private TipoLancamentos(String rotulo, String descricao) {
            this.rotulo = rotulo;
            this.descricao = descricao;
        }

        @Override
        public String getRotulo() {
            return rotulo;
        }

        public String getDescricao() {
            return descricao;
        }

    }

    /**
     * Owned by the fatura field of Lancamento; the cascade and orphan rules are the same as for
     * itens.
     */
    @OneToMany( cascade = CascadeType.ALL,
	    orphanRemoval = true,
	    mappedBy = "fatura")
    private List<Lancamento> lancamentos;

    /**
     * Rows of RepasseFaturas whose faturaRepasse field points at this invoice; the cascade and
     * orphan rules match itens.
     */
    @OneToMany( cascade = CascadeType.ALL,
	    orphanRemoval = true,
	    mappedBy = "faturaRepasse" )
    private List<RepasseFaturas> repassesOriginamEstaFatura;

    /**
     * Presets type RP, entry mode M and status A through the setters. Because those setters ignore
     * null, these defaults can be replaced but not cleared.
     */
    public Fatura() {
	this.setTipoFatura(TipoFatura.RECEBIMENTO_PACIENTE);
	this.setTipoLancamentos(TipoLancamentos.MANUAL);
	this.setStatusFatura(StatusFatura.PENDENTE);
    }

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

    public Paciente getPaciente() {
	return paciente;
    }

    public void setPaciente(Paciente paciente) {
	this.paciente = paciente;
    }

    /**
     * Returns a new list that keeps only active items, so the persistent collection is left
     * untouched; for example, three items with one inactive yield a two-element copy. Returns
     * null, not an empty list, when itens was never set.
     */
    public List<FaturaItem> getItensFiltered() {
	List<FaturaItem> itens2Filter = null;
	if (this.itens != null) {
	    itens2Filter = new ArrayList<>(this.itens);
	    itens2Filter.removeIf(i -> !i.isAtivo());
	}
	return itens2Filter;
    }

    public List<FaturaItem> getItens() {
	return itens;
    }

    public void setItens(List<FaturaItem> itens) {
	this.itens = itens;
    }

    /**
     * A null argument is ignored and the previous code stays in place.
     */
    public void setTipoFatura(TipoFatura tipo) {
	if (tipo != null) {
	    this.tipoFatura = tipo.getRotulo();
	}
    }

    /**
     * Looks up, through EnumController, the TipoFatura whose code matches the stored column.
     */
    public TipoFatura getTipoFatura() {
	return EnumController.getAsObject(TipoFatura.class, this.tipoFatura);
    }

    public Profissional getProfissional() {
	return profissional;
    }

    public void setProfissional(Profissional profissional) {
	this.profissional = profissional;
    }

    /**
     * Returns null when no creation date is set; otherwise it gives hour and minute first, then
     * day, month and four-digit year. A fresh SimpleDateFormat is built on each call because that
     * class keeps mutable state.
     */
    public String getDataCriacaoStr() {
	if (this.getDataCriacao() == null) {
	    return null;
	}
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy");
	return sdf.format(this.getDataCriacao());
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high and low halves, then adds it to 31 times
     * a seed of 1; id 5 gives 31 + 5 = 36. Every unsaved instance still holds id 0 and so gets the
     * same hash.
     */
    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + (int) (id ^ (id >>> 32));
	return result;
    }

    /**
     * Two instances are equal when they are the same class and their ids match; two new invoices
     * that both still hold id 0 compare equal.
     */
    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (getClass() != obj.getClass())
	    return false;
	Fatura other = (Fatura) obj;
	if (!Objects.equals(id, other.id))
	    return false;
	return true;
    }

    public List<Lancamento> getLancamentos() {
	return lancamentos;
    }

    public void setLancamentos(List<Lancamento> lancamentos) {
	this.lancamentos = lancamentos;
    }

    public List<RepasseFaturas> getRepassesOriginamEstaFatura() {
	return repassesOriginamEstaFatura;
    }

    public void setRepassesOriginamEstaFatura(List<RepasseFaturas> repassesOriginamEstaFatura) {
	this.repassesOriginamEstaFatura = repassesOriginamEstaFatura;
    }

    public Profissional getCriadoPor() {
	return criadoPor;
    }

    public void setCriadoPor(Profissional criadoPor) {
	this.criadoPor = criadoPor;
    }

    public Fornecedor getFornecedor() {
	return fornecedor;
    }

    public void setFornecedor(Fornecedor fornecedor) {
	this.fornecedor = fornecedor;
    }

    public Origem getOrigem() {
	return origem;
    }

    public void setOrigem(Origem origem) {
	this.origem = origem;
    }

    public Long getIdEmpresa() {
	return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
	this.idEmpresa = idEmpresa;
    }

    /**
     * Same code lookup as getTipoFatura, over the TIPO_LANCAMENTOS column.
     */
    public TipoLancamentos getTipoLancamentos() {
	return EnumController.getAsObject(TipoLancamentos.class, this.tipoLancamentos);
    }

    public void setTipoLancamentos(TipoLancamentos tipoLancamentos) {
	if (tipoLancamentos != null) {
	    this.tipoLancamentos = tipoLancamentos.getRotulo();
	}
    }

    /**
     * Not mapped to any column; callers set these values for repasse table rows, and a freshly
     * loaded entity has them null.
     */
    @Transient
    private Paciente dadosTabelaRepassePaciente;

    @Transient
    private PlanoTratamento dadosTabelaRepassePlanoTratamento;

    @Transient
    private PlanoTratamentoProcedimento dadosTabelaRepassePTP;

    @Transient
    private BigDecimal dadosTabelaRepasseTotalFatura;

    @Transient
    private BigDecimal dadosTabelaRepasseTotalPago;

    @Transient
    private BigDecimal dadosTabelaRepasseTotalNaoPago;

    @Transient
    private BigDecimal dadosTabelaRepasseTotalNaoPlanejado;

    @Transient
    private BigDecimal dadosTabelaRepasseTotalRestante;


    public Paciente getDadosTabelaRepassePaciente() {
	return dadosTabelaRepassePaciente;
    }

    public void setDadosTabelaRepassePaciente(Paciente dadosTabelaRepassePaciente) {
	this.dadosTabelaRepassePaciente = dadosTabelaRepassePaciente;
    }

    public PlanoTratamento getDadosTabelaRepassePlanoTratamento() {
	return dadosTabelaRepassePlanoTratamento;
    }

    public void setDadosTabelaRepassePlanoTratamento(PlanoTratamento dadosTabelaRepassePlanoTratamento) {
	this.dadosTabelaRepassePlanoTratamento = dadosTabelaRepassePlanoTratamento;
    }

    public BigDecimal getDadosTabelaRepasseTotalFatura() {
	return dadosTabelaRepasseTotalFatura;
    }

    public void setDadosTabelaRepasseTotalFatura(BigDecimal dadosTabelaRepasseTotalFatura) {
	this.dadosTabelaRepasseTotalFatura = dadosTabelaRepasseTotalFatura;
    }

    public BigDecimal getDadosTabelaRepasseTotalPago() {
	return dadosTabelaRepasseTotalPago;
    }

    public void setDadosTabelaRepasseTotalPago(BigDecimal dadosTabelaRepasseTotalPago) {
	this.dadosTabelaRepasseTotalPago = dadosTabelaRepasseTotalPago;
    }

    public BigDecimal getDadosTabelaRepasseTotalNaoPago() {
	return dadosTabelaRepasseTotalNaoPago;
    }

    public void setDadosTabelaRepasseTotalNaoPago(BigDecimal dadosTabelaRepasseTotalNaoPago) {
	this.dadosTabelaRepasseTotalNaoPago = dadosTabelaRepasseTotalNaoPago;
    }

    public BigDecimal getDadosTabelaRepasseTotalNaoPlanejado() {
	return dadosTabelaRepasseTotalNaoPlanejado;
    }

    public void setDadosTabelaRepasseTotalNaoPlanejado(BigDecimal dadosTabelaRepasseTotalNaoPlanejado) {
	this.dadosTabelaRepasseTotalNaoPlanejado = dadosTabelaRepasseTotalNaoPlanejado;
    }

    public BigDecimal getDadosTabelaRepasseTotalRestante() {
	return dadosTabelaRepasseTotalRestante;
    }

    public void setDadosTabelaRepasseTotalRestante(BigDecimal dadosTabelaRepasseTotalRestante) {
	this.dadosTabelaRepasseTotalRestante = dadosTabelaRepasseTotalRestante;
    }

    public PlanoTratamentoProcedimento getDadosTabelaRepassePTP() {
	return dadosTabelaRepassePTP;
    }

    public void setDadosTabelaRepassePTP(PlanoTratamentoProcedimento dadosTabelaRepassePTP) {
	this.dadosTabelaRepassePTP = dadosTabelaRepassePTP;
    }

    /**
     * A plain string with no code conversion, unlike getStatusFatura.
     */
    public String getDadosTabelaStatusFatura() {
	return dadosTabelaStatusFatura;
    }

    public void setDadosTabelaStatusFatura(String dadosTabelaStatusFatura) {
	this.dadosTabelaStatusFatura = dadosTabelaStatusFatura;
    }

    public PlanoTratamento getDadosTabelaPT() {
	return dadosTabelaPT;
    }

    public void setDadosTabelaPT(PlanoTratamento dadosTabelaPT) {
	this.dadosTabelaPT = dadosTabelaPT;
    }

    public StatusFatura getStatusFatura() {
	return EnumController.getAsObject(StatusFatura.class, this.statusFatura);
    }

    /**
     * Ignores null like the other code setters, keeping the current status.
     */
    public void setStatusFatura(StatusFatura statusFatura) {
	if (statusFatura != null) {
	    this.statusFatura = statusFatura.getRotulo();
	}
    }

    /**
     * Declared after the accessors, but transient and for display only like the fields above.
     */
    @Transient
    private String dadosTabelaStatusFatura;

    @Transient
    private PlanoTratamento dadosTabelaPT;

    @Transient
    private BigDecimal totalLancamentosParaPagar;

}
