/*
 * Exercises the entry service LANCAMENTOS against the Cenario fixtures. Each test creates invoices
 * for the patient or the professional and records payments. It then checks the entry's flags, the
 * ledger rows read back through contabil, the account transfer the entry produces, and the two
 * balances checked by assertSaldos. The cases cover card fees, the choice of accounts and motive
 * by invoice type, rollback when the company has no account, confirmation versus validation,
 * inactivation and cancellation, and the total queries.
 */
package br.com.melrator.lancamento;

import static br.com.melrator.odonto.entity.Fatura.TipoFatura.FATURA_GENERICA_PAGAMENTO;
import static br.com.melrator.odonto.entity.Fatura.TipoFatura.FATURA_GENERICA_RECEBIMENTO;
import static br.com.melrator.odonto.entity.Fatura.TipoFatura.PAGAMENTO_PROFISSIONAL;
import static br.com.melrator.odonto.entity.Fatura.TipoFatura.RECEBIMENTO_PACIENTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.melrator.Cenario;
import br.com.melrator.conta.ContaSingleton;
import br.com.melrator.lancamentoContabil.LancamentoContabilSingleton;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.Fornecedor;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.Motivo;
import br.com.melrator.odonto.entity.Orcamento;
import br.com.melrator.odonto.entity.Origem;
import br.com.melrator.odonto.entity.PlanoTratamento;
import br.com.melrator.odonto.entity.Tarifa;
import br.com.melrator.odonto.entity.TransferenciaConta;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class LancamentoSingletonTest extends Cenario {

	/**
	 * The entry's ledger rows as "sigla valor", read from MariaDB.
	 */
	private List<String> contabil(final Lancamento lancamento) {
		// Rows are formatted with two decimals and sorted as strings, so expected lists must
		// follow that lexical order, e.g. "PT -2.00" before "PT -7.00" before "PX 200.00".
		// setScale(2) without a rounding mode throws ArithmeticException if a stored value has
		// more than two decimals.
		return LancamentoContabilSingleton.getInstance().getBo().listByLancamento(lancamento, this.empresa.getEmpIntCod())
				.stream().map(lc -> lc.getMotivo().getSigla() + " " + lc.getValor().setScale(2)).sorted()
				.collect(Collectors.toList());
	}

	/**
	 * Builds and saves a fee of 3.5 percent plus a fixed 2.00, tied by name to a freshly saved
	 * basic-data record.
	 */
	private static Tarifa tarifa() {
		final Tarifa tarifa = new Tarifa();
		tarifa.setProduto(salva(dadosBasico()).getNome());
		tarifa.setTaxa(bd("3.5"));
		tarifa.setTarifa(bd("2.00"));
		return salva(tarifa);
	}

	@Test
	public void novoLancamentoComCartaoReservaTransferenciaETarifas() throws Exception {
		final Fatura rp = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "200");
		// Card payment of 200.00 in one installment, charged with the fee from tarifa().
		final Lancamento lancamento = LANCAMENTOS.novoLancamento(rp, bd("200.00"), "CC", 1, new Date(), new Date(),
				tarifa(), this.profissional, null);

		// A new entry starts unvalidated ("N") and active.
		assertEquals("N", lancamento.getValidado());
		assertTrue(lancamento.isAtivo());
		// The fee splits into the fixed 2.00 and 3.5% of 200.00 = 7.00, both booked negative under
		// PT beside the full 200.00 under PX.
		assertEquals(List.of("PT -2.00", "PT -7.00", "PX 200.00"), this.contabil(lancamento));
		final TransferenciaConta transferencia = transferencia(lancamento);
		// The transfer runs from the patient's account to the company's and is still unvalidated,
		// which is why both balances stay at zero.
		assertSame(ContaSingleton.getInstance().getContaFromOrigem(this.paciente), transferencia.getContaOrigem());
		assertSame(this.empresa.getConta(), transferencia.getContaDestino());
		assertEquals("N", transferencia.getValidado());
		this.assertSaldos("0", "0");

		// A professional payout books a single PP row with no fee and moves money from the company
		// account to the professional's.
		final Lancamento repasse = this.paga(this.fatura(PAGAMENTO_PROFISSIONAL, null, this.profissional, "50"), "50", false);
		assertEquals(List.of("PP 50.00"), this.contabil(repasse));
		assertSame(this.empresa.getConta(), transferencia(repasse).getContaOrigem());
		assertSame(this.profissional.getConta(), transferencia(repasse).getContaDestino());
	}

	/**
	 * A card payment with a tarifa of id 0, which counts as none.
	 */
	private Lancamento generico(final Fatura fatura, final String valor, final Motivo motivo) throws Exception {
		// The rate is set so the assertions can show it is not applied: no PT row appears in any
		// expected list of the test below.
		final Tarifa semId = new Tarifa();
		semId.setTaxa(bd("3.5"));
		return LANCAMENTOS.novoLancamentoGenerico(fatura, bd(valor), "CC", 1, motivo, new Date(), new Date(), semId,
				this.profissional);
	}

	@Test
	public void novoLancamentoGenericoEscolheContasEMotivoPeloTipo() throws Exception {
		final Fornecedor fornecedor = new Fornecedor();
		fornecedor.setDadosBasico(dadosBasico());
		final Fatura paraFornecedor = this.fatura(FATURA_GENERICA_PAGAMENTO, null, null, "20");
		paraFornecedor.setFornecedor(salva(fornecedor));
		final Origem origem = new Origem();
		origem.setDadosBasico(dadosBasico());
		final Fatura paraOrigem = this.fatura(FATURA_GENERICA_PAGAMENTO, null, null, "30");
		paraOrigem.setOrigem(salva(origem));
		final Motivo motivo = new Motivo();
		motivo.setSigla("XX");

		// Each case picks its motive and counterpart account from the invoice type and the party
		// set on it. A payout to a professional gives PP, and a payout to a supplier or origin
		// gives PF. A receipt from a supplier gives PX, and an explicit motive (XX here) replaces
		// the default for a patient receipt.
		final Lancamento profissional = this.generico(this.fatura(FATURA_GENERICA_PAGAMENTO, null, this.profissional, "10"), "10", null);
		final Lancamento paraFornecedorL = this.generico(salva(paraFornecedor), "20", null);
		final Lancamento paraOrigemL = this.generico(salva(paraOrigem), "30", null);
		final Fatura doFornecedor = this.fatura(FATURA_GENERICA_RECEBIMENTO, null, null, "50");
		doFornecedor.setFornecedor(fornecedor);
		final Lancamento doFornecedorL = this.generico(salva(doFornecedor), "50", null);
		final Lancamento doPaciente = this.generico(this.fatura(FATURA_GENERICA_RECEBIMENTO, this.paciente, null, "40"), "40",
				salva(motivo));

		assertEquals(List.of("PP 10.00"), this.contabil(profissional));
		assertSame(this.empresa.getConta(), transferencia(profissional).getContaOrigem());
		assertSame(this.profissional.getConta(), transferencia(profissional).getContaDestino());
		assertEquals(List.of("PF 20.00"), this.contabil(paraFornecedorL));
		assertSame(fornecedor.getConta(), transferencia(paraFornecedorL).getContaDestino());
		assertEquals(List.of("PF 30.00"), this.contabil(paraOrigemL));
		assertSame(origem.getConta(), transferencia(paraOrigemL).getContaDestino());
		assertEquals(List.of("PX 50.00"), this.contabil(doFornecedorL));
		assertSame(fornecedor.getConta(), transferencia(doFornecedorL).getContaOrigem());
		assertSame(this.empresa.getConta(), transferencia(doFornecedorL).getContaDestino());
		assertEquals(List.of("XX 40.00"), this.contabil(doPaciente));
		assertSame(ContaSingleton.getInstance().getContaFromOrigem(this.paciente), transferencia(doPaciente).getContaOrigem());
		assertSame(this.empresa.getConta(), transferencia(doPaciente).getContaDestino());
	}

	@Test
	public void falhaDesfazLancamentosContabeisEInativaOLancamento() throws Exception {
		// Removing the company account makes entry creation fail partway. The call should then
		// return null, keep the entry only as inactive, and leave no ledger rows.
		this.empresa.setConta(null);
		salva(this.empresa);
		final Fatura rp = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "200");

		assertNull(LANCAMENTOS.novoLancamento(rp, bd("200.00"), "CC", 1, new Date(), new Date(), tarifa(),
				this.profissional, null));
		// Exactly one entry is listed, so the failed attempt left no duplicate.
		final List<Lancamento> lancamentos = LANCAMENTOS.getBo().listLancamentosFromFatura(rp, false, false);
		assertEquals(1, lancamentos.size());
		assertFalse(lancamentos.get(0).isAtivo());
		assertEquals(List.of(), this.contabil(lancamentos.get(0)));
	}

	@Test
	public void validaMoveOsSaldosEConfereNao() throws Exception {
		final Fatura rp = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "300");
		final Lancamento primeiro = this.paga(rp, "100", false);
		// Confirming only marks pagamentoConferido as "S"; the balances stay at zero.
		assertTrue(LANCAMENTOS.confereLancamento(primeiro, this.profissional));
		assertEquals("S", primeiro.getPagamentoConferido());
		this.assertSaldos("0", "0");
		// Validation is what moves money: 100 leaves one balance and reaches the other.
		assertTrue(LANCAMENTOS.validaLancamento(primeiro, this.profissional));
		this.assertSaldos("-100", "100");

		// Batch validation of 50 and 150 brings the totals to 100 + 50 + 150 = 300.
		assertTrue(LANCAMENTOS.validaLancamentoLote(List.of(this.paga(rp, "50", false), this.paga(rp, "150", false)),
				this.profissional));
		this.assertSaldos("-300", "300");
		assertEquals(3, LANCAMENTOS.getBo().listLancamentosFromFatura(rp, true).size());
	}

	@Test
	public void inativaECancelaDevolvendoODinheiroValidado() throws Exception {
		final Fatura rp = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "300");
		final Lancamento validado = this.paga(rp, "100", true);
		final Lancamento aberto = this.paga(rp, "50", false);
		// Both overloads are exercised, one by professional id and one by professional.
		// Inactivating the validated entry reverses its transfer and ledger rows, so the balances
		// return to zero.
		assertTrue(LANCAMENTOS.inativaLancamento(validado, this.profissional.getId()));
		assertTrue(LANCAMENTOS.inativaLancamento(aberto, this.profissional));
		assertFalse(validado.isAtivo() || aberto.isAtivo() || transferencia(validado).isAtivo());
		assertEquals(List.of(), this.contabil(validado));
		this.assertSaldos("0", "0");

		final Fatura outra = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "300");
		final Lancamento pago = this.paga(outra, "100", true);
		final Lancamento naoPago = this.paga(outra, "50", false);
		// Only the unvalidated 50 is cancelled here. The validated 100 stays active until
		// cancelaLancamentos removes every entry and reverses the money.
		assertTrue(LANCAMENTOS.cancelaLancamentosNaoPagos(outra, this.profissional));
		assertTrue(pago.isAtivo());
		assertFalse(naoPago.isAtivo());
		assertTrue(LANCAMENTOS.cancelaLancamentos(outra, this.profissional));
		assertEquals(List.of(), LANCAMENTOS.getBo().listLancamentosFromFatura(outra, true));
		this.assertSaldos("0", "0");
	}

	@Test
	public void totaisLancamentoEmAbertoESoma() throws Exception {
		final Orcamento orcamento = this.orcamento();
		final Fatura rp = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "300");
		// Links the first item to the budget, giving both a treatment plan and a budget to total
		// by.
		final PlanoTratamento pt = vincula(rp.getItens().get(0), orcamento, "F").getPlanoTratamento();
		this.paga(rp, "100", true);
		final Lancamento aberto = this.paga(rp, "50", false);

		// The boolean picks validated entries (100) or open entries (50).
		assertValor("100", LANCAMENTOS.getTotalLancamentoPorFatura(rp, true));
		assertValor("50", LANCAMENTOS.getTotalLancamentoPorFatura(rp, false));
		assertValor("100", LANCAMENTOS.getTotalLancamentoPorPT(pt, true));
		assertValor("50", LANCAMENTOS.getTotalLancamentoPorOrcamento(orcamento, false));
		// A null budget yields zero rather than an exception.
		assertValor("0", LANCAMENTOS.getTotalLancamentoPorOrcamento(null, true));
		// This is true only while the 50 entry remains unvalidated.
		assertTrue(LANCAMENTOS.existeLancamentoEmAberto(pt));
		LANCAMENTOS.validaLancamento(aberto, this.profissional);
		assertFalse(LANCAMENTOS.existeLancamentoEmAberto(pt));

		final Lancamento comDesconto = new Lancamento();
		comDesconto.setValor(bd("100.00"));
		comDesconto.setValorDesconto(bd("90.005"));
		final Lancamento semDesconto = new Lancamento();
		semDesconto.setValor(bd("10"));
		semDesconto.setValorDesconto(bd("0"));
		// The expected 100.01 matches 90.005 + 10 = 100.005 rounded half up. That counts the
		// discounted value for the first entry and the plain value for the second, whose discount
		// is zero.
		assertEquals(Double.valueOf(100.01), LANCAMENTOS.sumLancamentos(List.of(comDesconto, semDesconto)));
	}

}
