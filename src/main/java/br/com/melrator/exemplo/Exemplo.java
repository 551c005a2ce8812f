/*
 * Runs the payment flow end to end against the Odonto unit. It saves a company with its account, a
 * patient, a professional, a card tarifa and a two-item invoice, then records and validates a
 * payment and prints the totals, ledger rows and balances it reads back. Every BO shares one
 * EntityManager, so objects saved here stay managed and later reads return the same instances.
 */
package br.com.melrator.exemplo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.conta.ContaSingleton;
import br.com.melrator.faturamento.FaturaSingleton;
import br.com.melrator.lancamento.LancamentoSingleton;
import br.com.melrator.lancamentoContabil.LancamentoContabilSingleton;
import br.com.melrator.odonto.entity.Conta;
import br.com.melrator.odonto.entity.DadosBasico;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.FaturaItem;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.LancamentoContabil;
import br.com.melrator.odonto.entity.Paciente;
import br.com.melrator.odonto.entity.Profissional;
import br.com.melrator.odonto.entity.Tarifa;
import br.com.melrator.paciente.PacienteSingleton;
import br.com.melrator.profissional.ProfissionalSingleton;
import br.com.melrator.security.EmpresaSingleton;
import br.com.melrator.security.entity.Empresa;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * Example: a card payment of 200.00 on a patient invoice of two items, with a card tarifa of 3.5%
 * plus 2.00, recorded and validated through LancamentoSingleton, and what the library computed.
 */
public class Exemplo {

	public static void main(final String[] args) throws Exception {
		final Conta contaEmpresa = new Conta();
		// The company's account is saved before the company, so the company refers to an account
		// that is already stored.
		ContaSingleton.getInstance().getBo().persist(contaEmpresa);
		final Empresa empresa = new Empresa();
		empresa.setConta(contaEmpresa);
		EmpresaSingleton.getInstance().getBo().persist(empresa);

		final Paciente paciente = new Paciente();
		// empresa.getEmpIntCod() is read after the company is saved. The patient, professional and
		// invoice keep that value as a plain idEmpresa.
		paciente.setIdEmpresa(empresa.getEmpIntCod());
		paciente.setDadosBasico(dadosBasico("Maria Paciente"));
		PacienteSingleton.getInstance().getBo().persist(paciente);
		final Profissional profissional = new Profissional();
		profissional.setIdEmpresa(empresa.getEmpIntCod());
		profissional.setDadosBasico(dadosBasico("Dr. João"));
		ProfissionalSingleton.getInstance().getBo().persist(profissional);

		final Tarifa tarifa = new Tarifa();
		tarifa.setProduto("Cartão de crédito");
		tarifa.setTaxa(new BigDecimal("3.5"));
		tarifa.setTarifa(new BigDecimal("2.00"));
		// A bare BO is enough to save, because persist never reads the entity class. find and the
		// list methods need setClazz first.
		new BO<Tarifa>("Odonto").persist(tarifa);

		final Fatura fatura = new Fatura();
		fatura.setPaciente(paciente);
		fatura.setIdEmpresa(empresa.getEmpIntCod());
		fatura.setDataCriacao(new Date());
		fatura.setItens(new ArrayList<>());
		// The item values 120.00 and 80.00 add up to 200.00, the amount passed as the payment
		// below.
		for (final String valor : new String[] { "120.00", "80.00" }) {
			final FaturaItem item = new FaturaItem();
			item.setFatura(fatura);
			item.setValorComDesconto(new BigDecimal(valor));
			fatura.getItens().add(item);
		}
		FaturaSingleton.getInstance().getBo().persist(fatura);

		final LancamentoSingleton lancamentos = LancamentoSingleton.getInstance();
		final Lancamento lancamento = lancamentos.novoLancamento(fatura, new BigDecimal("200.00"), "CC", 1, new Date(),
				new Date(), tarifa, profissional, null);
		lancamentos.validaLancamento(lancamento, profissional);

		System.out.println("Fatura " + fatura.getId() + " de dois itens (120.00 e 80.00), paga com cartão: 200.00");
		System.out.println("Faturas PAGAS do paciente (findFaturasOrigemFilter): " + FaturaSingleton.getInstance().getBo()
				.findFaturasOrigemFilter(empresa, paciente, null, null, Fatura.StatusFatura.PAGO).stream()
				.map(Fatura::getId).collect(Collectors.toList()));
		System.out.println("Total pago da fatura: " + lancamentos.getTotalLancamentoPorFatura(fatura, true));
		System.out.println("Total a validar da fatura: " + lancamentos.getTotalLancamentoPorFatura(fatura, false));
		// listByLancamento matches both the entry and the company id, so rows of other companies
		// are left out.
		for (final LancamentoContabil lc : LancamentoContabilSingleton.getInstance().getBo()
				.listByLancamento(lancamento, empresa.getEmpIntCod())) {
			System.out.println("Lançamento contábil " + lc.getMotivo().getSigla() + ": " + lc.getValor());
		}
		// getContaFromOrigem gives null when the patient has no account, so an account must exist
		// by this point for getSaldo to be reached.
		System.out.println("Saldo da conta do paciente: "
				+ ContaSingleton.getInstance().getContaFromOrigem(paciente).getSaldo());
		// contaEmpresa is still the managed instance saved above, so changes that other BOs make
		// to that account through the shared EntityManager show here without a new read.
		System.out.println("Saldo da conta da empresa: " + contaEmpresa.getSaldo());
		// Closing the unit stops its connection pool, so the program ends.
		ContaSingleton.getInstance().getBo().getDao().getEntityManagerFactory().close();
	}

	/**
	 * Builds an unsaved DadosBasico that holds only the name.
	 */
	private static DadosBasico dadosBasico(final String nome) {
		final DadosBasico dadosBasico = new DadosBasico();
		dadosBasico.setNome(nome);
		return dadosBasico;
	}

}
