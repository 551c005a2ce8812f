/*
 * Base class for database-backed tests: before every test it saves a company with an account, then
 * a patient and a professional of that company. Its helpers chain on top of them: fatura builds
 * and saves an invoice, paga records a payment on it through LancamentoSingleton, vincula ties an
 * invoice item to a procedure of a treatment plan, and repassa passes an item on to a
 * professional's invoice. Balances are checked by reloading the account rows from the database.
 */
package br.com.melrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.melrator.common.bo.BO;
import br.com.melrator.conta.ContaSingleton;
import br.com.melrator.faturamento.FaturaSingleton;
import br.com.melrator.faturamento.bo.FaturaBO;
import br.com.melrator.lancamento.LancamentoSingleton;
import br.com.melrator.odonto.entity.Conta;
import br.com.melrator.odonto.entity.DadosBasico;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.FaturaItem;
import br.com.melrator.odonto.entity.FaturaItemOrcamentoItem;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.Orcamento;
import br.com.melrator.odonto.entity.OrcamentoItem;
import br.com.melrator.odonto.entity.OrcamentoProcedimento;
import br.com.melrator.odonto.entity.Paciente;
import br.com.melrator.odonto.entity.PlanoTratamento;
import br.com.melrator.odonto.entity.PlanoTratamentoProcedimento;
import br.com.melrator.odonto.entity.Profissional;
import br.com.melrator.odonto.entity.RepasseFaturas;
import br.com.melrator.odonto.entity.RepasseFaturasItem;
import br.com.melrator.odonto.entity.TransferenciaConta;
import br.com.melrator.security.entity.Empresa;
import br.com.melrator.transferenciaConta.TransferenciaContaSingleton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;

/**
 * Each test gets its own company (with an account), patient and professional, saved through the
 * BOs, so tests never see each other's rows.
 */
public abstract class Cenario {

	/**
	 * An untyped BO, used here to persist and refresh entities of any class.
	 */
	protected static final BO<Object> DADOS = new BO<>("Odonto");
	protected static final FaturaBO FATURAS = FaturaSingleton.getInstance().getBo();
	protected static final LancamentoSingleton LANCAMENTOS = LancamentoSingleton.getInstance();

	protected Empresa empresa;
	protected Paciente paciente;
	protected Profissional profissional;

	@Before
	public void criaCenario() {
		this.empresa = new Empresa();
		// The account is saved first so the company refers to a stored row, and the company is
		// saved before the patient and the professional because they copy its generated id.
		this.empresa.setConta(salva(new Conta()));
		salva(this.empresa);
		this.paciente = this.novoPaciente();
		this.profissional = this.novoProfissional();
	}

	protected Paciente novoPaciente() {
		final Paciente paciente = new Paciente();
		paciente.setIdEmpresa(this.empresa.getEmpIntCod());
		paciente.setDadosBasico(dadosBasico());
		return salva(paciente);
	}

	protected Profissional novoProfissional() {
		final Profissional profissional = new Profissional();
		profissional.setIdEmpresa(this.empresa.getEmpIntCod());
		profissional.setDadosBasico(dadosBasico());
		return salva(profissional);
	}

	protected static DadosBasico dadosBasico() {
		final DadosBasico dadosBasico = new DadosBasico();
		// nanoTime keeps the names of people created in the same run distinct.
		dadosBasico.setNome("Pessoa " + System.nanoTime());
		return dadosBasico;
	}

	protected static <T> T salva(final T entidade) {
		// persist reports failure as false; the assertion turns that into a test failure instead
		// of a silently unsaved entity.
		assertTrue(DADOS.persist(entidade));
		return entidade;
	}

	protected static BigDecimal bd(final String valor) {
		return new BigDecimal(valor);
	}

	protected static void assertValor(final String esperado, final BigDecimal valor) {
		// BigDecimal.equals compares scale too, so both sides go to two decimals first: "10" and
		// 10.00 then match. A value with more than two nonzero decimals would make setScale throw
		// ArithmeticException.
		assertEquals(bd(esperado).setScale(2), valor.setScale(2));
	}

	/**
	 * Reads both balances back from MariaDB.
	 */
	protected void assertSaldos(final String saldoPaciente, final String saldoEmpresa) {
		final Conta contaPaciente = ContaSingleton.getInstance().getContaFromOrigem(this.paciente);
		// Balances may have been changed and saved through other object instances, so both
		// accounts are reloaded first; without refresh the cached objects could show stale values.
		DADOS.getDao().refresh(contaPaciente);
		DADOS.getDao().refresh(this.empresa.getConta());
		assertValor(saldoPaciente, contaPaciente.getSaldo());
		assertValor(saldoEmpresa, this.empresa.getConta().getSaldo());
	}

	protected static TransferenciaConta transferencia(final Lancamento lancamento) {
		return TransferenciaContaSingleton.getInstance().getBo().findByField("lancamento", lancamento);
	}

	protected static Date diasAtras(final int dias) {
		// The long literal makes the product long: 25 days is 2,160,000,000 ms, past the int limit
		// of 2,147,483,647.
		return new Date(System.currentTimeMillis() - dias * 86400000L);
	}

	/**
	 * A saved invoice of the company, created now, with one active item per value.
	 */
	protected Fatura fatura(final Fatura.TipoFatura tipo, final Paciente paciente, final Profissional profissional,
			final String... valores) {
		final Fatura fatura = new Fatura();
		fatura.setTipoFatura(tipo);
		fatura.setPaciente(paciente);
		fatura.setProfissional(profissional);
		fatura.setIdEmpresa(this.empresa.getEmpIntCod());
		fatura.setDataCriacao(new Date());
		fatura.setItens(new ArrayList<>());
		for (final String valor : valores) {
			final FaturaItem item = new FaturaItem();
			// Each item points back to its invoice before the save, so the link is set from the
			// item side as well.
			item.setFatura(fatura);
			item.setValorComDesconto(bd(valor));
			fatura.getItens().add(item);
		}
		return salva(fatura);
	}

	/**
	 * A payment entry without fees, through LancamentoSingleton.novoLancamento, validated if asked.
	 */
	protected Lancamento paga(final Fatura fatura, final String valor, final boolean valida) throws Exception {
		final Lancamento lancamento = LANCAMENTOS.novoLancamento(fatura, bd(valor), "DI", 1, new Date(), new Date(),
				null, this.profissional, null);
		if (valida) {
			// Validation must succeed, so a payment that cannot be validated fails the test here.
			assertTrue(LANCAMENTOS.validaLancamento(lancamento, this.profissional));
		}
		return lancamento;
	}

	protected Orcamento orcamento() {
		final Orcamento orcamento = new Orcamento();
		orcamento.setPaciente(this.paciente);
		orcamento.setAprovado("S");
		orcamento.setVersao("N");
		return salva(orcamento);
	}

	/**
	 * Ties the item to a new included budget item and to a procedure of a new treatment plan.
	 */
	protected static PlanoTratamentoProcedimento vincula(final FaturaItem item, final Orcamento orcamento,
			final String status) {
		// Builds the chain from the invoice item to a budget item, then to a budget procedure and
		// a treatment-plan procedure, which the invoice queries follow from a plan back to its
		// invoice.
		final OrcamentoItem orcamentoItem = new OrcamentoItem();
		orcamentoItem.setOrcamento(orcamento);
		orcamentoItem.setIncluso("S");
		salva(orcamentoItem);
		final PlanoTratamento pt = new PlanoTratamento();
		final PlanoTratamentoProcedimento ptp = new PlanoTratamentoProcedimento();
		ptp.setPlanoTratamento(pt);
		ptp.setStatus(status);
		final OrcamentoProcedimento op = new OrcamentoProcedimento();
		op.setOrcamentoItem(orcamentoItem);
		op.setPlanoTratamentoProcedimento(ptp);
		// Mutable ArrayList copies are used because lists from List.of cannot be changed later.
		pt.setPlanoTratamentoProcedimentos(new ArrayList<>(List.of(ptp)));
		ptp.setOrcamentoProcedimentos(new ArrayList<>(List.of(op)));
		salva(pt);
		// This row is the link between the invoice item and the budget item saved above.
		final FaturaItemOrcamentoItem origem = new FaturaItemOrcamentoItem();
		origem.setFaturaItem(item);
		origem.setOrcamentoItem(orcamentoItem);
		salva(origem);
		return ptp;
	}

	/**
	 * Passes itemOrigem on to itemRepasse, and the origin invoice on to the repasse invoice.
	 */
	protected static void repassa(final FaturaItem itemOrigem, final FaturaItem itemRepasse) {
		final RepasseFaturasItem repasseItem = new RepasseFaturasItem();
		repasseItem.setFaturaItemOrigem(itemOrigem);
		repasseItem.setFaturaItemRepasse(itemRepasse);
		salva(repasseItem);
		// Each call also adds an invoice-level RepasseFaturas row, even when the same pair of
		// invoices was linked before.
		final RepasseFaturas repasse = new RepasseFaturas();
		repasse.setFaturaOrigem(itemOrigem.getFatura());
		repasse.setFaturaRepasse(itemRepasse.getFatura());
		salva(repasse);
	}

}
