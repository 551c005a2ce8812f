/*
 * Checks how a patient payment is passed on to professionals. A card payment on the origin invoice
 * creates one payout entry per linked professional invoice, in proportion to the amount paid, and
 * links each payout back to that payment. The tests then follow payout invoice status, validation
 * of the origin, inactivation and removal, and the availability filter controlled by the company's
 * settings. Each test starts from the invoices built in criaRepasses, and status reads reload the
 * invoice first.
 */
package br.com.melrator.repasse;

import static br.com.melrator.odonto.entity.Fatura.TipoFatura.PAGAMENTO_PROFISSIONAL;
import static br.com.melrator.odonto.entity.Fatura.TipoFatura.RECEBIMENTO_PACIENTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.melrator.Cenario;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.Fatura.StatusFatura;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.Orcamento;
import br.com.melrator.odonto.entity.RepasseFaturasLancamento;
import br.com.melrator.repasse.RepasseFaturasSingleton.StatusRepasse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.mail.MethodNotSupportedException;

import org.junit.Before;
import org.junit.Test;

/**
 * A patient invoice with items of 300.00 and 200.00, passed on as 120.00 and 100.00 to two
 * professionals' invoices.
 */
public class RepasseTest extends Cenario {

	/**
	 * Recreated before every test, so no test sees another's payments.
	 */
	private Fatura origem;
	private Fatura repasse1;
	private Fatura repasse2;

	@Before
	public void criaRepasses() {
		this.origem = this.fatura(RECEBIMENTO_PACIENTE, this.paciente, null, "300", "200");
		this.repasse1 = this.fatura(PAGAMENTO_PROFISSIONAL, null, this.profissional, "120");
		this.repasse2 = this.fatura(PAGAMENTO_PROFISSIONAL, null, this.novoProfissional(), "100");
		// Links each origin item to one payout invoice item: the first item to repasse1 and the
		// second to repasse2.
		repassa(this.origem.getItens().get(0), this.repasse1.getItens().get(0));
		repassa(this.origem.getItens().get(1), this.repasse2.getItens().get(0));
	}

	private Lancamento pagaComCartao(final String valor) throws Exception {
		// Card payment on the origin invoice with a null fee.
		return LANCAMENTOS.novoLancamento(this.origem, bd(valor), "CC", 1, new Date(), new Date(), null,
				this.profissional, null);
	}

	private static StatusFatura status(final Fatura fatura) {
		// Reloads from the database so the status set by the service is seen, not the stale
		// in-memory value.
		DADOS.getDao().refresh(fatura);
		return fatura.getStatusFatura();
	}

	@Test
	public void pagamentoDoPacienteGeraRepassesProporcionais() throws Exception {
		// 250.00 is half of the 500.00 invoice, so each payout gets half its share: 120 × 0.5 = 60
		// and 100 × 0.5 = 50.
		final Lancamento primeiro = this.pagaComCartao("250.00");

		final List<Lancamento> lancamentos1 = LANCAMENTOS.getBo().listLancamentosFromFatura(this.repasse1, false);
		assertEquals(1, lancamentos1.size());
		assertValor("60", lancamentos1.get(0).getValor());
		assertValor("50", LANCAMENTOS.getTotalLancamentoPorFatura(this.repasse2, false));
		assertValor("60", LANCAMENTOS.getTotalLancamentoPorFaturaItem(this.origem.getItens().get(0), false));
		// The link records which payment and which origin item produced the payout entry.
		final RepasseFaturasLancamento link = RepasseFaturasLancamentoSingleton.getInstance().getBo()
				.getFaturaRepasseLancamentoFromLancamentoRepasse(lancamentos1.get(0));
		assertSame(primeiro, link.getLancamentoOrigem());
		assertSame(this.origem.getItens().get(0), link.getFaturaItem());
		assertEquals(StatusFatura.PENDENTE, status(this.repasse1));
		assertEquals(StatusFatura.PENDENTE, status(this.repasse2));

		// The second 250.00 completes repasse1 (60 + 60 = 120, PAGO), but an interrupted invoice
		// keeps its status.
		this.repasse2.setStatusFatura(StatusFatura.INTERROMPIDO);
		salva(this.repasse2);
		this.pagaComCartao("250.00");
		assertEquals(StatusFatura.PAGO, status(this.repasse1));
		assertEquals(StatusFatura.INTERROMPIDO, status(this.repasse2));
	}

	@Test
	public void inativarPagamentoDoPacienteInativaSeusRepasses() throws Exception {
		final Lancamento primeiro = this.pagaComCartao("250.00");
		this.pagaComCartao("250.00");
		assertEquals(StatusFatura.PAGO, status(this.repasse1));
		final List<RepasseFaturasLancamento> links = RepasseFaturasLancamentoSingleton.getInstance().getBo()
				.getFaturaRepasseLancamentoFromLancamentoOrigem(primeiro);
		// One link for each professional invoice.
		assertEquals(2, links.size());
		final Lancamento repasse = links.get(0).getLancamentoRepasse();
		// isLorgValidado follows the payout back to its origin payment. It is false until the
		// patient payment is validated, and false for the origin payment itself.
		assertFalse(LANCAMENTOS.isLorgValidado(repasse));
		LANCAMENTOS.validaLancamento(primeiro, this.profissional);
		assertTrue(LANCAMENTOS.isLorgValidado(repasse));
		assertFalse(LANCAMENTOS.isLorgValidado(primeiro));

		// Inactivating the origin payment inactivates both payouts it produced. repasse1 drops
		// back to PENDENTE, with only the second payment's 60 left.
		assertTrue(LANCAMENTOS.inativaLancamento(primeiro, this.profissional));
		assertFalse(links.get(0).getLancamentoRepasse().isAtivo() || links.get(1).getLancamentoRepasse().isAtivo());
		assertEquals(StatusFatura.PENDENTE, status(this.repasse1));
		assertValor("60", LANCAMENTOS.getTotalLancamentoPorFatura(this.repasse1, false));
	}

	@Test
	public void removeExigeProfissionalEInativaFaturaELancamentos() throws Exception {
		// Removal without a professional is refused with MethodNotSupportedException.
		assertThrows(MethodNotSupportedException.class, () -> FATURAS.remove(this.origem));
		final Lancamento lancamento = this.paga(this.origem, "100", true);
		this.assertSaldos("-100", "100");

		// Removal with the professional id inactivates the invoice, its payment and its transfer.
		// It also removes the payout entries and undoes the validated 100 in the balances.
		assertTrue(FATURAS.remove(this.origem, this.profissional.getId()));
		DADOS.getDao().refresh(this.origem);
		assertFalse(this.origem.isAtivo() || lancamento.isAtivo() || transferencia(lancamento).isAtivo());
		assertEquals(List.of(), LANCAMENTOS.getBo().listLancamentosFromFatura(this.repasse1, false));
		this.assertSaldos("0", "0");
	}

	@Test
	public void repasseFicaDisponivelQuandoOPagamentoDoPacienteEValidado() throws Exception {
		// With both flags set to "S", both items are linked to a budget with "F" before the
		// payment is made.
		this.empresa.setValidarRepasseLancamentoOrigemValidado("S");
		this.empresa.setValidarRepasseProcedimentoFinalizado("S");
		salva(this.empresa);
		final Orcamento orcamento = this.orcamento();
		vincula(this.origem.getItens().get(0), orcamento, "F");
		vincula(this.origem.getItens().get(1), orcamento, "F");
		// Calendar.MONTH is zero-based, so one is added to get a month from 1 to 12.
		final int mes = Calendar.getInstance().get(Calendar.MONTH) + 1;
		final Lancamento lancamento = this.pagaComCartao("500.00");

		// Before validation both payouts are listed only under NAO_DISPONIVEL, repasse2 first, and
		// the default filter finds none. Validation reverses both results.
		assertEquals(List.of(this.repasse2, this.repasse1),
				FATURAS.findFaturasRepasseFilter(this.empresa, null, null, null, mes, false, StatusRepasse.NAO_DISPONIVEL));
		assertEquals(List.of(), FATURAS.findFaturasRepasseFilter(this.empresa, null, null, null, mes, false));
		LANCAMENTOS.validaLancamento(lancamento, this.profissional);
		assertEquals(List.of(this.repasse2, this.repasse1),
				FATURAS.findFaturasRepasseFilter(this.empresa, null, null, null, mes, false));
		assertEquals(List.of(),
				FATURAS.findFaturasRepasseFilter(this.empresa, null, null, null, mes, false, StatusRepasse.NAO_DISPONIVEL));
	}

}
