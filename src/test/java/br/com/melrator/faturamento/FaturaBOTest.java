/*
 * Checks the FaturaBO queries against rows built with the Cenario helpers: each test creates its
 * own invoices, payments, plans and repasse links for the test's company, then asserts the exact
 * lists, order and values that come back. Lists with several invoices show each query's order:
 * listAllByFilter puts the oldest first, while the report, repasse, origin and budget queries put
 * the newest first. The last test checks entity rules on unsaved objects.
 */
package br.com.melrator.faturamento;

import static br.com.melrator.odonto.entity.Fatura.TipoFatura.FATURA_GENERICA_PAGAMENTO;
import static br.com.melrator.odonto.entity.Fatura.TipoFatura.FATURA_GENERICA_RECEBIMENTO;
import static br.com.melrator.odonto.entity.Fatura.TipoFatura.PAGAMENTO_PROFISSIONAL;
import static br.com.melrator.odonto.entity.Fatura.TipoFatura.RECEBIMENTO_PACIENTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import br.com.melrator.Cenario;
import br.com.melrator.common.bo.EnumController;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.Fatura.StatusFatura;
import br.com.melrator.odonto.entity.FaturaItem;
import br.com.melrator.odonto.entity.FaturaItemDesconto;
import br.com.melrator.odonto.entity.Fornecedor;
import br.com.melrator.odonto.entity.IndiceReajuste;
import br.com.melrator.odonto.entity.Orcamento;
import br.com.melrator.odonto.entity.Origem;
import br.com.melrator.odonto.entity.Paciente;
import br.com.melrator.odonto.entity.PlanoTratamentoProcedimento;
import br.com.melrator.repasse.RepasseFaturasSingleton.StatusRepasse;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class FaturaBOTest extends Cenario {

	/**
	 * Arguments after the company are type code, start date, end date, patient, professional,
	 * supplier and origin; null or "" means no filter.
	 */
	@Test
	public void listAllByFilterPorTipoPessoasEDatasMaisAntigaPrimeiro() {
		// rp is moved three days back and saved again, so it sorts first and is the only invoice
		// inside the windows that end two days ago.
		final Fatura rp = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "100");
		rp.setDataCriacao(diasAtras(3));
		salva(rp);
		final Fatura fr = this.fatura(FATURA_GENERICA_RECEBIMENTO, this.paciente, null, "50");
		final Fatura pp = this.fatura(PAGAMENTO_PROFISSIONAL, null, this.profissional, "30");
		// The supplier and the origin are saved inline through salva, and their invoices are then
		// saved a second time with the link.
		final Fornecedor fornecedor = new Fornecedor();
		fornecedor.setIdEmpresa(this.empresa.getEmpIntCod());
		final Fatura pf = this.fatura(FATURA_GENERICA_PAGAMENTO, null, null, "20");
		pf.setFornecedor(salva(fornecedor));
		salva(pf);
		final Origem origem = new Origem();
		origem.setIdEmpresa(this.empresa.getEmpIntCod());
		final Fatura fo = this.fatura(FATURA_GENERICA_PAGAMENTO, null, null, "10");
		fo.setOrigem(salva(origem));
		salva(fo);

		// "FR" brings patient receipts and generic receipts alike, while "PF" below brings only
		// the generic payment with a supplier, not the one with an origin.
		assertEquals(List.of(rp, fr), FATURAS.listAllByFilter(this.empresa, "FR", null, null, null, null, null, null));
		assertEquals(List.of(pp), FATURAS.listAllByFilter(this.empresa, "PP", null, null, null, null, null, null));
		assertEquals(List.of(pf), FATURAS.listAllByFilter(this.empresa, "PF", null, null, null, null, null, null));
		assertEquals(List.of(rp, fr), FATURAS.listAllByFilter(this.empresa, "", null, null, this.paciente, null, null, null));
		assertEquals(List.of(pp), FATURAS.listAllByFilter(this.empresa, null, null, null, null, this.profissional, null, null));
		assertEquals(List.of(pf), FATURAS.listAllByFilter(this.empresa, null, null, null, null, null, fornecedor, null));
		assertEquals(List.of(fo), FATURAS.listAllByFilter(this.empresa, null, null, null, null, null, null, origem));
		// A window from four to two days ago catches only rp; a start one day ago on its own
		// catches the other four.
		assertEquals(List.of(rp), FATURAS.listAllByFilter(this.empresa, null, diasAtras(4), diasAtras(2), null, null, null, null));
		assertEquals(List.of(fr, pp, pf, fo), FATURAS.listAllByFilter(this.empresa, null, diasAtras(1), null, null, null, null, null));
		assertEquals(List.of(rp), FATURAS.listAllByFilter(this.empresa, null, null, diasAtras(2), null, null, null, null));
	}

	@Test
	public void listByEmpresaEListRelatorioTrazemSoAsAtivas() throws Exception {
		final Fatura ativa = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "10");
		final Fatura inativa = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "10");
		inativa.setAtivo(false);
		salva(inativa);

		// The inactive invoice has the same company and patient, so only its active flag keeps it
		// out of both lists.
		assertEquals(List.of(ativa), FATURAS.listByEmpresa(this.empresa.getEmpIntCod()));
		assertEquals(List.of(ativa), FATURAS.listRelatorio(this.empresa.getEmpIntCod()));
	}

	@Test
	public void filtraRelatorioPorDatasTipoPacienteEProfissional() {
		final Fatura antiga = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "10");
		antiga.setDataCriacao(diasAtras(10));
		salva(antiga);
		final Fatura doProfissional = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, this.profissional, "10");
		final Fatura fr = this.fatura(FATURA_GENERICA_RECEBIMENTO, this.paciente, null, "10");
		final Fatura deOutro = this.fatura(RECEBIMENTO_PACIENTE, this.novoPaciente(), null, "10");
		final Long id = this.empresa.getEmpIntCod();

		// Arguments are start date, end date, type code, company id, patient and professional;
		// newest first, so antiga, moved ten days back, comes last.
		assertEquals(List.of(deOutro, fr, doProfissional, antiga), FATURAS.filtraRelatorio(null, null, null, id, null, null));
		assertEquals(List.of(fr, doProfissional, antiga), FATURAS.filtraRelatorio(null, null, "", id, this.paciente, null));
		assertEquals(List.of(doProfissional), FATURAS.filtraRelatorio(null, null, null, id, null, this.profissional));
		// Unlike listAllByFilter, "FR" here returns only the generic receipt, not the
		// RECEBIMENTO_PACIENTE invoices.
		assertEquals(List.of(fr), FATURAS.filtraRelatorio(null, null, "FR", id, null, null));
		assertEquals(List.of(antiga), FATURAS.filtraRelatorio(diasAtras(11), diasAtras(9), null, id, null, null));
	}

	/**
	 * A professional's invoice that passes on a patient invoice of 100.00, paid (validated or not)
	 * and tied to a procedure in the given status.
	 */
	private Fatura repasse(final Orcamento orcamento, final boolean validado, final String status) throws Exception {
		final Fatura origem = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "100");
		vincula(origem.getItens().get(0), orcamento, status);
		this.paga(origem, "100", validado);
		final Fatura repasse = this.fatura(PAGAMENTO_PROFISSIONAL, null, this.profissional, "50");
		repassa(origem.getItens().get(0), repasse.getItens().get(0));
		return repasse;
	}

	/**
	 * With both company flags "S", every invoice but disponivel breaks one condition: procedure
	 * "A" instead of "F", an unvalidated origin payment, INTERROMPIDO status, or creation in the
	 * previous month.
	 */
	@Test
	public void findFaturasRepasseFilterPorStatusFlagsMesERetroativo() throws Exception {
		this.empresa.setValidarRepasseLancamentoOrigemValidado("S");
		this.empresa.setValidarRepasseProcedimentoFinalizado("S");
		salva(this.empresa);
		final Orcamento orcamento = this.orcamento();
		final Fatura disponivel = this.repasse(orcamento, true, "F");
		final Fatura naoFinalizada = this.repasse(orcamento, true, "A");
		final Fatura naoValidada = this.repasse(orcamento, false, "F");
		final Fatura interrompida = this.repasse(orcamento, true, "F");
		interrompida.setStatusFatura(StatusFatura.INTERROMPIDO);
		final Fatura mesAnterior = this.repasse(orcamento, true, "F");
		final Calendar inicioDoMes = Calendar.getInstance();
		inicioDoMes.set(Calendar.DAY_OF_MONTH, 1);
		inicioDoMes.set(Calendar.HOUR_OF_DAY, 0);
		inicioDoMes.set(Calendar.MINUTE, 0);
		inicioDoMes.set(Calendar.SECOND, 0);
		// Millisecond 1 of the first day keeps disponivel inside the month, and subtracting 2 ms
		// puts mesAnterior on the previous month's last millisecond, 23:59:59.999.
		inicioDoMes.set(Calendar.MILLISECOND, 1);
		disponivel.setDataCriacao(inicioDoMes.getTime());
		mesAnterior.setDataCriacao(new Date(inicioDoMes.getTimeInMillis() - 2));
		salva(disponivel);
		salva(mesAnterior);
		salva(interrompida);
		// Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 month the queries take.
		final int mes = inicioDoMes.get(Calendar.MONTH) + 1;

		// Without a status argument only the available repasse comes back, and with the last
		// argument false mesAnterior stays out.
		assertEquals(List.of(disponivel), FATURAS.findFaturasRepasseFilter(this.empresa, this.profissional, null, null, mes, false));
		// Newest first: naoValidada was created after naoFinalizada.
		assertEquals(List.of(naoValidada, naoFinalizada),
				FATURAS.findFaturasRepasseFilter(this.empresa, null, null, null, mes, false, StatusRepasse.NAO_DISPONIVEL));
		assertEquals(List.of(interrompida),
				FATURAS.findFaturasRepasseFilter(this.empresa, null, null, null, mes, false, StatusRepasse.INTERROMPIDO));
		// With the last argument true, mesAnterior joins disponivel even though both creation
		// dates were moved to the month boundary; the payment entries from paga are dated now,
		// inside the range.
		assertEquals(List.of(disponivel, mesAnterior), FATURAS.findFaturasRepasseFilter(this.empresa, null, this.paciente,
				null, diasAtras(1), new Date(), true, StatusRepasse.DISPONIVEL));

		this.empresa.setValidarRepasseProcedimentoFinalizado("N");
		salva(this.empresa);
		// With the procedure flag off, naoFinalizada becomes available; it comes before disponivel
		// because disponivel's creation date was moved to the start of the month.
		assertEquals(List.of(naoFinalizada, disponivel), FATURAS.findFaturasRepasseFilter(this.empresa, null, null, null, mes, false));
		// Only the unvalidated origin payment still blocks a repasse.
		assertEquals(List.of(naoValidada),
				FATURAS.findFaturasRepasseFilter(this.empresa, null, null, null, mes, false, StatusRepasse.NAO_DISPONIVEL));
	}

	@Test
	public void listFaturasRepasseSeparaPagasEAPagar() throws Exception {
		final Fatura paga = this.fatura(PAGAMENTO_PROFISSIONAL, null, this.profissional, "50");
		// The entry of paga is validated and then checked through confereLancamento, while aPagar
		// keeps an unvalidated entry.
		LANCAMENTOS.confereLancamento(this.paga(paga, "50", true), this.profissional);
		final Fatura aPagar = this.fatura(PAGAMENTO_PROFISSIONAL, null, this.profissional, "50");
		this.paga(aPagar, "50", false);

		assertEquals(List.of(paga), FATURAS.listFaturasRepasse(this.empresa, this.profissional, null, null, "Pagas"));
		// A null professional still finds aPagar, so null drops that filter.
		assertEquals(List.of(aPagar), FATURAS.listFaturasRepasse(this.empresa, null, null, null, "A pagar"));
	}

	@Test
	public void findFaturasOrigemFilterPorStatusEPlanoDeTratamento() throws Exception {
		// paga is covered by one validated entry; parcial totals 100.00 but only 60.00 of its
		// payments is validated; interrompida has no payment at all.
		final Fatura paga = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "100");
		this.paga(paga, "100", true);
		final Fatura parcial = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "50", "50");
		this.paga(parcial, "60", true);
		this.paga(parcial, "40", false);
		final Fatura interrompida = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "100");
		interrompida.setStatusFatura(StatusFatura.INTERROMPIDO);
		salva(interrompida);
		final PlanoTratamentoProcedimento ptp = vincula(parcial.getItens().get(0), this.orcamento(), "F");

		assertEquals(List.of(paga), FATURAS.findFaturasOrigemFilter(this.empresa, this.paciente, null, null, StatusFatura.PAGO));
		// interrompida, unpaid, appears under PENDENTE as well as under INTERROMPIDO.
		assertEquals(List.of(interrompida, parcial),
				FATURAS.findFaturasOrigemFilter(this.empresa, this.paciente, null, null, StatusFatura.PENDENTE));
		assertEquals(List.of(interrompida),
				FATURAS.findFaturasOrigemFilter(this.empresa, null, null, null, StatusFatura.INTERROMPIDO));
		assertEquals(List.of(interrompida, parcial, paga),
				FATURAS.findFaturasOrigemFilter(this.empresa, null, diasAtras(1), new Date(), StatusFatura.TODOS));
		// The overload with a plan list treats an empty list as no plan filter; given ptp's plan
		// it finds parcial through the link vincula built.
		assertEquals(List.of(paga), FATURAS.findFaturasOrigemFilter(this.empresa, this.paciente, List.of(), null, null, StatusFatura.PAGO));
		assertEquals(List.of(parcial), FATURAS.findFaturasOrigemFilter(this.empresa, null, List.of(ptp.getPlanoTratamento()),
				null, null, StatusFatura.TODOS));
	}

	@Test
	public void findFaturaPorOrcamentoPlanoDeTratamentoEPaciente() throws Exception {
		// inativa is tied to the same budget but made inactive, with its procedure "C"; pp
		// receives the repasse from rp's item.
		final Orcamento orcamento = this.orcamento();
		final Fatura rp = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "100");
		final PlanoTratamentoProcedimento ptp = vincula(rp.getItens().get(0), orcamento, "F");
		final Fatura inativa = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "100");
		final PlanoTratamentoProcedimento cancelado = vincula(inativa.getItens().get(0), orcamento, "C");
		inativa.setAtivo(false);
		salva(inativa);
		final Fatura pp = this.fatura(PAGAMENTO_PROFISSIONAL, null, this.profissional, "30");
		repassa(rp.getItens().get(0), pp.getItens().get(0));
		final Long id = this.empresa.getEmpIntCod();

		// findFaturaByOrcamento includes the inactive invoice, newest first.
		assertEquals(List.of(inativa, rp), FATURAS.findFaturaByOrcamento(orcamento));
		assertEquals(rp, FATURAS.getFaturaFromPT(ptp.getPlanoTratamento()));
		// Returns null for the plan whose procedure is "C" and whose only invoice is inactive.
		assertNull(FATURAS.getFaturaFromPT(cancelado.getPlanoTratamento()));
		// pp has no patient of its own, yet the patient filter still matches it; its only tie to
		// this patient is the repasse from rp.
		assertEquals(List.of(pp),
				FATURAS.findFaturaByDataAndPacienteAndProfissional(diasAtras(1), new Date(), this.profissional, this.paciente, id));
		assertEquals(List.of(pp), FATURAS.findFaturaByDataAndPacienteAndProfissional(null, null, null, null, id));
		// A patient without invoices gives an empty list, not null.
		assertEquals(List.of(), FATURAS.findFaturaByDataAndPacienteAndProfissional(null, null, null, this.novoPaciente(), id));
	}

	@Test
	public void findFaturaIrregularPorTipoMesEPaciente() throws Exception {
		final int mes = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// Paid exactly 100 against items of 60 and 40, so this invoice is not irregular.
		this.paga(this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "60", "40"), "100", false);
		// A difference of this test's own: SELECT DISTINCT folds equal differences of other invoices.
		final BigDecimal pago = BigDecimal.valueOf(this.empresa.getEmpIntCod() % 9000 + 1, 2);
		// pago is (id mod 9000 + 1) hundredths, between 0.01 and 90.00: id 4321 gives 43.22 and a
		// difference of 56.78, never zero.
		final BigDecimal diferenca = bd("100").subtract(pago);
		final Fatura irregular = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "60", "40");
		this.paga(irregular, pago.toString(), false);

		// The exactly paid invoice stays out; only the underpaid one counts as irregular.
		assertEquals(List.of(irregular), FATURAS.findFaturaIrregularByPaciente(RECEBIMENTO_PACIENTE, this.paciente));
		assertEquals(diferenca, FATURAS.findFaturaIrregularByPacienteValor(RECEBIMENTO_PACIENTE, this.paciente));
		// get(0) relies on newest-first order, since invoices of other tests can be irregular in
		// the same month.
		assertEquals(irregular, FATURAS.findFaturaIrregular(RECEBIMENTO_PACIENTE, mes).get(0));
		assertEquals(diferenca, FATURAS.findFaturaIrregularValor(RECEBIMENTO_PACIENTE, mes));
		assertEquals(irregular, FATURAS.findFaturaIrregular(mes).get(0));
		assertEquals(diferenca, FATURAS.findFaturaIrregularValor(mes));
		assertFalse(FATURAS.findFaturaIrregular(RECEBIMENTO_PACIENTE, mes - 1).contains(irregular));
	}

	@Test
	public void regrasDasEntidades() {
		final Fatura fatura = new Fatura();
		// With no item list the filtered view is null, not empty.
		assertNull(fatura.getItensFiltered());
		final FaturaItem ativo = new FaturaItem();
		final FaturaItem inativo = new FaturaItem();
		inativo.setAtivo(false);
		fatura.setItens(List.of(inativo, ativo));
		assertEquals(1, fatura.getItensFiltered().size());
		assertSame(ativo, fatura.getItensFiltered().get(0));
		// Setting null still reads back RECEBIMENTO_PACIENTE, and a new invoice reads PENDENTE.
		fatura.setTipoFatura(null);
		assertEquals(RECEBIMENTO_PACIENTE, fatura.getTipoFatura());
		assertEquals(StatusFatura.PENDENTE, fatura.getStatusFatura());
		// Codes map to enum values: "R" gives PAGO and an unknown code gives null.
		assertEquals(StatusFatura.PAGO, EnumController.getAsObject(StatusFatura.class, "R"));
		assertNull(EnumController.getAsObject(StatusFatura.class, "X"));

		assertEquals(bd("0"), ativo.getValorTotal());
		assertNull(ativo.getDescontosFiltered());
		ativo.setDescontos(List.of(desconto("10.00", true), desconto("5.50", true), desconto("3.00", false)));
		assertEquals(2, ativo.getDescontosFiltered().size());
		// The total is the sum of active discounts, 10.00 + 5.50 = 15.50; the inactive 3.00 is
		// left out, and with no discounts it is 0.
		assertEquals(bd("15.50"), ativo.getValorTotal());
		ativo.setTipoSaldo("E");
		inativo.setTipoSaldo("S");
		assertEquals("Entrada", ativo.getTipoSaldoStr());
		assertEquals("Saída", inativo.getTipoSaldoStr());
		assertNull(new FaturaItem().getTipoSaldoStr());

		final IndiceReajuste indice = new IndiceReajuste();
		indice.setReajuste(bd("5.5"));
		// 5.5 percent becomes 0.055; BigDecimal equals needs that scale of 3 as well.
		assertEquals(bd("0.055"), indice.reajusteInDecimal());
	}

	private static FaturaItemDesconto desconto(final String valor, final boolean ativo) {
		final FaturaItemDesconto desconto = new FaturaItemDesconto();
		desconto.setValor(bd(valor));
		desconto.setAtivo(ativo);
		return desconto;
	}

}
