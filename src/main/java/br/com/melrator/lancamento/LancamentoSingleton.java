/*
 * Records payments (lancamentos) against invoices (faturas) and keeps account transfers,
 * accounting entries and repasse records in step with them. The two creation methods persist a
 * Lancamento, book negative fee entries for some forms of payment, move the full value between
 * payer and payee accounts through TransferenciaContaSingleton, and then record a positive
 * accounting entry. On any exception they remove the accounting entries they created, inactivate
 * the lancamento and return null. Inactivation cancels the transfer, removes the lancamento's
 * accounting entries and recursively inactivates the repasse lancamentos derived from it. The
 * remaining methods sum values, mark lancamentos as conferred or validated, and look for open
 * lancamentos on a treatment plan.
 */
package br.com.melrator.lancamento;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.common.log.LogIntelidenteSingleton;
import br.com.melrator.conta.ContaSingleton;
import br.com.melrator.dadosBasico.DadosBasicoSingleton;
import br.com.melrator.dominio.DominioSingleton;
import br.com.melrator.fornecedor.FornecedorSingleton;
import br.com.melrator.lancamento.bo.LancamentoBO;
import br.com.melrator.lancamentoContabil.LancamentoContabilSingleton;
import br.com.melrator.motivo.MotivoSingleton;
import br.com.melrator.odonto.entity.Conta;
import br.com.melrator.odonto.entity.DadosBasico;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.FaturaItem;
import br.com.melrator.odonto.entity.Fornecedor;
import br.com.melrator.odonto.entity.Lancamento;
import br.com.melrator.odonto.entity.LancamentoContabil;
import br.com.melrator.odonto.entity.Motivo;
import br.com.melrator.odonto.entity.Orcamento;
import br.com.melrator.odonto.entity.OrcamentoItem;
import br.com.melrator.odonto.entity.OrcamentoProcedimento;
import br.com.melrator.odonto.entity.Origem;
import br.com.melrator.odonto.entity.Paciente;
import br.com.melrator.odonto.entity.PlanoTratamento;
import br.com.melrator.odonto.entity.PlanoTratamentoProcedimento;
import br.com.melrator.odonto.entity.Profissional;
import br.com.melrator.odonto.entity.RepasseFaturasLancamento;
import br.com.melrator.odonto.entity.Tarifa;
import br.com.melrator.origem.OrigemSingleton;
import br.com.melrator.paciente.PacienteSingleton;
import br.com.melrator.profissional.ProfissionalSingleton;
import br.com.melrator.repasse.RepasseFaturasLancamentoSingleton;
import br.com.melrator.repasse.RepasseFaturasSingleton;
import br.com.melrator.security.EmpresaSingleton;
import br.com.melrator.security.entity.Empresa;
import br.com.melrator.transferenciaConta.TransferenciaContaSingleton;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Typed with LancamentoBO, so getBo() supplies the business object behind every query, persist and
 * merge here.
 */
public class LancamentoSingleton extends SingletonController<LancamentoBO> implements Serializable {

	private static final long serialVersionUID = 7651100449565415591L;

	/**
	 * Shared instance, created lazily by getInstance and also used by the rollback paths.
	 */
	private static LancamentoSingleton INSTANCE;

	/**
	 * Registers LancamentoBO as the business-object class of the base controller.
	 */
	public LancamentoSingleton() {
		this.setClazz(LancamentoBO.class);
	}

	/**
	 * The first call creates the instance and later calls return that same object; there is no
	 * synchronisation around the check.
	 */
	public static LancamentoSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LancamentoSingleton();
		}
		return INSTANCE;

	}

	/**
	 * Adds up getValor of each lancamento, starting from zero, so an empty list gives 0. For
	 * example, 100.00 and 50.50 give 150.50. Each valor must be non-null, because BigDecimal.add
	 * throws on null.
	 */
	private BigDecimal getTotalLancamento(final List<Lancamento> lancamentos) {
		BigDecimal valorTotal = BigDecimal.ZERO;
		for (final Lancamento lancamento : lancamentos) {
			valorTotal = valorTotal.add(lancamento.getValor());
		}
		return valorTotal;

	}

	/**
	 * A null fatura gives zero without querying. Otherwise it sums the BO's list for the fatura,
	 * filtered by the pago flag.
	 */
	public BigDecimal getTotalLancamentoPorFatura(final Fatura fatura, final boolean pago) {
		if (fatura == null) {
			return BigDecimal.ZERO;
		} else {
			return this.getTotalLancamento(this.getBo().listLancamentosFromFatura(fatura, pago));
		}
	}

	/**
	 * Follows the same pattern as the fatura total, for a single fatura item.
	 */
	public BigDecimal getTotalLancamentoPorFaturaItem(final FaturaItem faturaItem, final boolean pago) {
		if (faturaItem == null) {
			return BigDecimal.ZERO;
		} else {
			return this.getTotalLancamento(this.getBo().listLancamentosFromFaturaItem(faturaItem, pago));
		}
	}

	/**
	 * Follows the same pattern, for every lancamento the BO links to the treatment plan.
	 */
	public BigDecimal getTotalLancamentoPorPT(final PlanoTratamento planoTratamento, final boolean pago) {
		if (planoTratamento == null) {
			return BigDecimal.ZERO;
		} else {
			return this.getTotalLancamento(this.getBo().listLancamentosFromPlanoTratamento(planoTratamento, pago));
		}
	}

	/**
	 * Follows the same pattern, for an orcamento.
	 */
	public BigDecimal getTotalLancamentoPorOrcamento(final Orcamento orcamento, final boolean pago) {
		if (orcamento == null) {
			return BigDecimal.ZERO;
		} else {
			return this.getTotalLancamento(this.getBo().listLancamentosFromOrcamento(orcamento, pago));
		}
	}

	/**
	 * Only RECEBIMENTO_PACIENTE and PAGAMENTO_PROFISSIONAL faturas get an empresa here. For any
	 * other type, empresa stays null, the tributo step throws, and the catch block turns that into
	 * a null result. The fatura must not be null, since its type is read before the try block can
	 * protect anything. Returns the persisted lancamento, or null after rollback.
	 */
	public Lancamento novoLancamento(Fatura fatura, final BigDecimal valor, final String formaPagamento,
			final Integer numParcela, final Date dataPagamento, final Date dataCredito, final Tarifa tarifa, final Profissional profissional,
			final PlanoTratamentoProcedimento ptp) throws Exception {
		// Collects every accounting entry created so far, so the catch block can remove exactly
		// those.
		final List<LancamentoContabil> salvos = new ArrayList<>();
		final Lancamento l = new Lancamento();
		try {
			Empresa empresa = null;
			// The empresa comes from the paciente for receipts and from the invoiced profissional
			// for payments. It supplies the tax setting, the company account and the accounting
			// entries.
			if (fatura.getTipoFatura() == Fatura.TipoFatura.RECEBIMENTO_PACIENTE) {
				empresa = EmpresaSingleton.getInstance().getBo().find(fatura.getPaciente().getIdEmpresa());
			} else if (fatura.getTipoFatura() == Fatura.TipoFatura.PAGAMENTO_PROFISSIONAL) {
				empresa = EmpresaSingleton.getInstance().getBo().find(fatura.getProfissional().getIdEmpresa());
			}
			l.setNumeroParcela(numParcela);
			l.setFatura(fatura);
			l.setValor(valor);
			l.setValorOriginal(valor);
			l.setFormaPagamento(formaPagamento);
			l.setRecibo("");
			l.setDataPagamento(dataPagamento);
			l.setDataCredito(dataCredito);
			l.setTributo(DominioSingleton.getInstance().getBo().getTributo(empresa.getEmpFltImposto()));
			l.setDataCriacao(Calendar.getInstance().getTime());
			l.setAtivo(true);

			// A tarifa with id 0 is treated as absent. The lancamento then has no tarifa and no
			// fee entries are booked.
			if ((tarifa != null) && (tarifa.getId() != 0)) {
				l.setTarifa(tarifa);
			}

			// New lancamentos start as "N" for both flags; confereLancamento and validaLancamento
			// later set them to "S".
			l.setPagamentoConferido("N");
			l.setValidado("N");

			// The lancamento is persisted before any transfer or accounting entry is made. A false
			// result aborts the method before those steps run.
			if (!this.getBo().persist(l)) {
				throw new Exception("Lançamento não salvo!");

			}

			// Fee entries are booked only for the forms of payment CC, CD, BO and CH.
			// formaPagamento must be non-null, or equals throws and the method rolls back.
			if (l.getFormaPagamento().equals("CC") || l.getFormaPagamento().equals("CD")
					|| l.getFormaPagamento().equals("BO") || l.getFormaPagamento().equals("CH")) {
				final Motivo motivo = MotivoSingleton.getInstance().getBo().findBySigla("PT");

				if (l.getTarifa() != null) {
					final DadosBasico dadosBasico = DadosBasicoSingleton.getInstance().getBo()
							.findByNome(l.getTarifa().getProduto());

					if (l.getTarifa().getTaxa() != null) {
						if (l.getTarifa().getTaxa().doubleValue() > 0) {
							// The percentage fee is valor × taxa / 100, rounded to 7 significant
							// digits by DECIMAL32. For example, 200.00 with taxa 2.5 gives 5.000,
							// booked as −5.000.
							final BigDecimal valorTaxa = l.getValor().multiply(l.getTarifa().getTaxa())
									.divide(new BigDecimal(100), MathContext.DECIMAL32);
							final LancamentoContabil taxaCartao = LancamentoContabilSingleton.getInstance()
									.novoLancamentoContabil(l, valorTaxa.negate(), dadosBasico, motivo, empresa);
							salvos.add(taxaCartao);
						}
					}

					// The fixed tarifa amount is booked negated, for example 0.50 becomes −0.50.
					// This is independent of the percentage fee, so both can apply to one
					// lancamento.
					if ((l.getTarifa().getTarifa() != null) && (l.getTarifa().getTarifa().doubleValue() > 0)) {
						final LancamentoContabil taxaCartao = LancamentoContabilSingleton.getInstance()
								.novoLancamentoContabil(l, l.getTarifa().getTarifa().negate(), dadosBasico, motivo,
										empresa);
						salvos.add(taxaCartao);
					}
				}
			}

			Conta origem = null;
			Conta destino = null;
			String descricao = null;
			Motivo motivo = null;
			DadosBasico origemDadosBasicos = null;

			// Sets the direction of money: on a receipt the paciente's account pays the company
			// account, and on a payment the company account pays the professional's account.
			if (fatura.getTipoFatura() == Fatura.TipoFatura.RECEBIMENTO_PACIENTE) {
				origem = ContaSingleton.getInstance().getContaFromOrigem(fatura.getPaciente());
				if (origem == null) {
					// A paciente without an account gets one created with a zero balance before
					// the transfer.
					origem = ContaSingleton.getInstance().criaConta(ContaSingleton.TIPO_CONTA.PACIENTE, profissional, BigDecimal.ZERO,
							fatura.getPaciente(), null, null, null, null);
				}
				destino = empresa.getConta();
				descricao = "Novo lançamento de fatura";
				motivo = MotivoSingleton.getInstance().getBo().findBySigla("PX");
				origemDadosBasicos = fatura.getPaciente().getDadosBasico();
			} else if (fatura.getTipoFatura() == Fatura.TipoFatura.PAGAMENTO_PROFISSIONAL) {
				origem = empresa.getConta();
				destino = fatura.getProfissional().getConta();
				if (destino == null) {
					destino = ContaSingleton.getInstance().criaConta(ContaSingleton.TIPO_CONTA.PROFISSIONAL, profissional,
							BigDecimal.ZERO, fatura.getPaciente(), fatura.getProfissional(), null, null, null);
				}
				descricao = "Novo Repasse de Lançamento";
				motivo = MotivoSingleton.getInstance().getBo().findBySigla("PP");
				origemDadosBasicos = fatura.getProfissional().getDadosBasico();
			}

			// Any branch that did not run, or a lookup that returned null, stops the method here.
			// The rollback then removes the fee entries already booked.
			if (origem == null || destino == null || descricao == null || motivo == null
					|| origemDadosBasicos == null) {
				throw new Exception("Dados incompletos para gerar transferência e log contábil.");
			}

			// The full valor is transferred; fee entries do not reduce it. For 200.00 with both
			// fees above, the entries are −5.000, −0.50 and +200.00, while the transfer is 200.00.
			TransferenciaContaSingleton.getInstance().transferencia(origem, destino, l.getValor(), profissional,
					descricao, l);
			// The positive entry records the full value against the payer's DadosBasico and the
			// motivo chosen above.
			final LancamentoContabil pago = LancamentoContabilSingleton.getInstance().novoLancamentoContabil(l,
					l.getValor(), origemDadosBasicos, motivo, empresa);
			salvos.add(pago);

			// Repasse lancamentos are generated from a patient receipt, and then each filtered
			// item of the fatura has its repasse values checked again.
			if (fatura.getTipoFatura() == Fatura.TipoFatura.RECEBIMENTO_PACIENTE) {
				RepasseFaturasLancamentoSingleton.getInstance().geraLancamentosRepasse(fatura, l, profissional);
				if (fatura.getItensFiltered() != null) {
					for (final FaturaItem item : fatura.getItensFiltered()) {
						RepasseFaturasSingleton.getInstance().validaValoresItensRepasse(item, profissional);
					}
				}
			}

			return l;
		} catch (final Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog(e);
			// desfaz os lançamentos contábeis já gravados e inativa o lançamento
			salvos.forEach(lc -> {
				try {
					LancamentoContabilSingleton.getInstance().removeLancamentoContabil(lc);
				} catch (final Exception ex) {
					LogIntelidenteSingleton.getInstance().makeLog(ex);
				}
			});
			// inativaLancamento also cancels the transfer and removes the accounting entries it
			// finds for l by query. This runs even when l was never persisted.
			getInstance().inativaLancamento(l, profissional);
			return null;
		}
	}

	/**
	 * Handles the generic fatura types. A supplied motivo is kept; a null motivo is replaced by a
	 * default chosen for each branch. Like novoLancamento, it returns the lancamento or null after
	 * rollback.
	 */
	public Lancamento novoLancamentoGenerico(Fatura fatura, final BigDecimal valor, final String formaPagamento,
			final Integer numParcela, Motivo motivo, final Date dataPagamento, final Date dataCredito,
			final Tarifa tarifa, final Profissional profissional) throws Exception {
		final List<LancamentoContabil> salvos = new ArrayList<>();
		final Lancamento l = new Lancamento();
		try {
			Empresa empresa = null;
			Fornecedor fornecedor = null;
			Origem fornecedorOrigem = null;
			Paciente paciente = null;

			// Lookup precedence is fornecedor, then origem, then the invoiced profissional for
			// payments or the paciente for receipts. For fornecedor and origem, empresa comes from
			// the acting profissional passed in.
			if ((fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_PAGAMENTO
					|| fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_RECEBIMENTO)
							&& fatura.getFornecedor() != null) {
				fornecedor = FornecedorSingleton.getInstance().getBo().find(fatura.getFornecedor());
				empresa = EmpresaSingleton.getInstance().getBo().find(profissional.getIdEmpresa());
			} else if ((fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_PAGAMENTO
					|| fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_RECEBIMENTO)
							&& fatura.getOrigem() != null) {
				fornecedorOrigem = OrigemSingleton.getInstance().getBo().find(fatura.getOrigem());
				empresa = EmpresaSingleton.getInstance().getBo().find(profissional.getIdEmpresa());
			} else if (fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_PAGAMENTO
					&& fatura.getProfissional() != null) {
				empresa = EmpresaSingleton.getInstance().getBo().find(fatura.getProfissional().getIdEmpresa());
			} else if (fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_RECEBIMENTO
					&& fatura.getPaciente() != null) {
				empresa = EmpresaSingleton.getInstance().getBo().find(fatura.getPaciente().getIdEmpresa());
				paciente = PacienteSingleton.getInstance().getBo().find(fatura.getPaciente());
			}

			// Fields are filled the same way as in novoLancamento. Here only validado is
			// initialised afterwards.
			l.setNumeroParcela(numParcela);
			l.setFatura(fatura);
			l.setValor(valor);
			l.setValorOriginal(valor);
			l.setFormaPagamento(formaPagamento);
			l.setRecibo("");
			l.setDataPagamento(dataPagamento);
			l.setDataCredito(dataCredito);
			l.setTributo(DominioSingleton.getInstance().getBo().getTributo(empresa.getEmpFltImposto()));

			l.setDataCriacao(Calendar.getInstance().getTime());

			if ((tarifa != null) && (tarifa.getId() != 0)) {
				l.setTarifa(tarifa);
			}

			l.setValidado("N");

			if (!this.getBo().persist(l)) {
				throw new Exception("Lançamento não salvo!");

			}

			// The percentage fee amount. It stays zero when there is no positive taxa.
			BigDecimal valorTaxa = BigDecimal.ZERO;
			if (l.getFormaPagamento().equals("CC") || l.getFormaPagamento().equals("CD")
					|| l.getFormaPagamento().equals("BO") || l.getFormaPagamento().equals("CH")) {
				final Motivo motivoCartao = MotivoSingleton.getInstance().getBo().findBySigla("PT");
				// Without a tarifa, dadosBasico is null and neither fee condition below can hold.
				final DadosBasico dadosBasico = l.getTarifa() != null ? DadosBasicoSingleton.getInstance().getBo()
						.findByNome(l.getTarifa().getProduto()) : null;
				if ((l.getTarifa() != null) && (l.getTarifa().getTaxa() != null)) {
					if (l.getTarifa().getTaxa().doubleValue() > 0) {
						// The same percentage formula as novoLancamento. valorTaxa is kept in a
						// local that is not read again after this block.
						valorTaxa = l.getValor().multiply(l.getTarifa().getTaxa()).divide(new BigDecimal(100),
								MathContext.DECIMAL32);
						final LancamentoContabil taxaCartao = LancamentoContabilSingleton.getInstance()
								.novoLancamentoContabil(l, valorTaxa.negate(), dadosBasico, motivoCartao, empresa);
						salvos.add(taxaCartao);
					}
				}

				if ((l.getTarifa() != null) && (l.getTarifa().getTarifa() != null)) {
					if (l.getTarifa().getTarifa().doubleValue() > 0) {
						final LancamentoContabil taxaCartao = LancamentoContabilSingleton.getInstance()
								.novoLancamentoContabil(l, l.getTarifa().getTarifa().negate(), dadosBasico,
										motivoCartao, empresa);
						salvos.add(taxaCartao);
					}
				}
			}

			Conta origem = null;
			Conta destino = null;
			String descricao = null;
			DadosBasico origemDadosBasicos = null;

			// The branch order matters. A payment fatura with both a profissional and a fornecedor
			// goes to the profissional, because that check comes first.
			if (fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_PAGAMENTO
					&& fatura.getProfissional() != null) {
				origem = empresa.getConta();
				destino = fatura.getProfissional().getConta();
				if (destino == null) {
					destino = ContaSingleton.getInstance().criaConta(ContaSingleton.TIPO_CONTA.PROFISSIONAL, profissional,
							BigDecimal.ZERO, fatura.getPaciente(), fatura.getProfissional(), null, null, null);
				}
				descricao = "Novo pagamento para profissional";
				if (motivo == null) {
					motivo = MotivoSingleton.getInstance().getBo().findBySigla("PP");
				}
				origemDadosBasicos = fatura.getProfissional().getDadosBasico();
			} else if (fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_PAGAMENTO && fornecedor != null) {
				origem = empresa.getConta();
				descricao = "Novo pagamento de Fornecedor";
				destino = fornecedor.getConta();
				if (destino == null) {
					// A fornecedor without an account gets a zero-balance FORNECEDOR account
					// created before the transfer.
					destino = ContaSingleton.getInstance().criaConta(ContaSingleton.TIPO_CONTA.FORNECEDOR, profissional,
							BigDecimal.ZERO, null, null, fornecedor, null, null);
				}
				if (motivo == null) {
					motivo = MotivoSingleton.getInstance().getBo().findBySigla("PF");
				}
				origemDadosBasicos = fatura.getFornecedor().getDadosBasico();
			} else if (fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_PAGAMENTO
					&& fornecedorOrigem != null) {
				origem = empresa.getConta();
				descricao = "Novo pagamento de Fornecedor";
				destino = fornecedorOrigem.getConta();
				if (destino == null) {
					destino = ContaSingleton.getInstance().criaConta(ContaSingleton.TIPO_CONTA.ORIGEM, profissional, BigDecimal.ZERO,
							null, null, null, fornecedorOrigem, null);
				}
				if (motivo == null) {
					motivo = MotivoSingleton.getInstance().getBo().findBySigla("PF");
				}
				origemDadosBasicos = fornecedorOrigem.getDadosBasico();
			} else if (fatura.getTipoFatura() == Fatura.TipoFatura.FATURA_GENERICA_RECEBIMENTO) {
				// The money comes from the fornecedor or origem loaded above, else from the paciente.
				origem = fornecedor != null ? fornecedor.getConta()
						: fornecedorOrigem != null ? fornecedorOrigem.getConta()
								: ContaSingleton.getInstance().getContaFromOrigem(paciente);
				// The new account's type matches the source that was chosen: FORNECEDOR, then
				// ORIGEM, then PACIENTE.
				if (origem == null) {
					origem = ContaSingleton.getInstance().criaConta(fornecedor != null ? ContaSingleton.TIPO_CONTA.FORNECEDOR
							: fornecedorOrigem != null ? ContaSingleton.TIPO_CONTA.ORIGEM : ContaSingleton.TIPO_CONTA.PACIENTE,
							profissional, BigDecimal.ZERO, paciente, null, fornecedor, fornecedorOrigem, null);
				}
				destino = empresa.getConta();
				descricao = "Novo recebimento de paciente";
				if (motivo == null) {
					motivo = MotivoSingleton.getInstance().getBo().findBySigla("PX");
				}
				// The DadosBasico follows the same precedence as the source account, so the
				// accounting entry names whoever paid.
				origemDadosBasicos = fornecedor != null ? fornecedor.getDadosBasico()
						: fornecedorOrigem != null ? fornecedorOrigem.getDadosBasico() : fatura.getPaciente().getDadosBasico();
			}

			// The same completeness guard as novoLancamento, with the same rollback when it fails.
			if (origem == null || destino == null || descricao == null || motivo == null
					|| origemDadosBasicos == null) {
				throw new Exception("Dados incompletos para gerar transferência e log contábil.");
			}

			TransferenciaContaSingleton.getInstance().transferencia(origem, destino, l.getValor(), profissional,
					descricao, l);
			final LancamentoContabil pago = LancamentoContabilSingleton.getInstance().novoLancamentoContabil(l,
					l.getValor(), origemDadosBasicos, motivo, empresa);
			salvos.add(pago);

			// Repasse generation runs only when the fatura's type is RECEBIMENTO_PACIENTE.
			if (fatura.getTipoFatura() == Fatura.TipoFatura.RECEBIMENTO_PACIENTE) {
				RepasseFaturasLancamentoSingleton.getInstance().geraLancamentosRepasse(fatura, l, profissional);
				if (fatura.getItensFiltered() != null) {
					for (final FaturaItem item : fatura.getItensFiltered()) {
						RepasseFaturasSingleton.getInstance().validaValoresItensRepasse(item, profissional);
					}
				}
			}

			return l;
		} catch (final Exception e) {
			// The same rollback as novoLancamento: log the error, remove the booked entries one by
			// one, inactivate l, and return null.
			LogIntelidenteSingleton.getInstance().makeLog(e);
			salvos.forEach(lc -> {
				try {
					LancamentoContabilSingleton.getInstance().removeLancamentoContabil(lc);
				} catch (final Exception ex) {
					LogIntelidenteSingleton.getInstance().makeLog(ex);
				}
			});
			getInstance().inativaLancamento(l, profissional);
			return null;

		} 
	}

	/**
	 * Inactivates every lancamento of the fatura by combining the paid and unpaid lists. Each one
	 * goes through the full inactivation, including transfer cancellation and repasse cascade.
	 * Errors are logged and rethrown.
	 */
	public boolean cancelaLancamentos(final Fatura fatura, final Profissional profissional) throws Exception {
		try {
			final List<Lancamento> lancamentos = new ArrayList<>();
			lancamentos.addAll(this.getBo().listLancamentosFromFatura(fatura, true));
			lancamentos.addAll(this.getBo().listLancamentosFromFatura(fatura, false));

			for (final Lancamento lancamento : lancamentos) {
				this.inativaLancamento(lancamento, profissional);
			}
			return true;
		} catch (final Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog(e);
			throw e;
		}
	}

	/**
	 * Uses the three-argument BO query, so only the lancamentos it returns for unpaid with true
	 * are inactivated. Errors are logged and rethrown.
	 */
	public boolean cancelaLancamentosNaoPagos(final Fatura fatura, final Profissional profissional) throws Exception {
		try {
			final List<Lancamento> lancamentos = new ArrayList<>();
			lancamentos.addAll(this.getBo().listLancamentosFromFatura(fatura, false, true));

			for (final Lancamento lancamento : lancamentos) {
				this.inativaLancamento(lancamento, profissional);
			}
			return true;
		} catch (final Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog(e);
			throw e;
		}
	}

	/**
	 * Walks plan procedures, their orcamento procedures and the item's orcamento. It returns true
	 * at the first lancamento that is active and not validated ("N") on an active, approved
	 * orcamento whose versao is not "S". A null plan, or one with no procedures, gives false.
	 */
	public boolean existeLancamentoEmAberto(final PlanoTratamento planoTratamento) {
		if ((planoTratamento != null) && (planoTratamento.getPlanoTratamentoProcedimentos() != null)
				&& !planoTratamento.getPlanoTratamentoProcedimentos().isEmpty()) {
			for (final PlanoTratamentoProcedimento ptp : planoTratamento.getPlanoTratamentoProcedimentos()) {

				if ((ptp.getOrcamentoProcedimentos() != null) && !ptp.getOrcamentoProcedimentos().isEmpty()) {

					for (final OrcamentoProcedimento op : ptp.getOrcamentoProcedimentos()) {

						// Each OrcamentoProcedimento must have an item with an orcamento. The same
						// orcamento may be queried once for each procedure that reaches it.
						final OrcamentoItem oi = op.getOrcamentoItem();

						if (oi.getOrcamento().isAtivo() && oi.getOrcamento().isAprovado()
								&& !"S".equals(oi.getOrcamento().getVersao())) {

							final List<Lancamento> lancamentos = LancamentoSingleton.getInstance().getBo()
									.listLancamentosFromOrcamento(oi.getOrcamento());
							if ((lancamentos != null) && !lancamentos.isEmpty()) {

								for (final Lancamento l : lancamentos) {

									if (l.isAtivo() && "N".equals(l.getValidado())) {

										return true;
									}
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Marks each lancamento as validated and validates its transfer one at a time, then writes all
	 * of them with a single mergeBatch. An exception partway through leaves the earlier ones
	 * changed in memory but not merged. Otherwise it always returns true.
	 */
	public boolean validaLancamentoLote(final List<Lancamento> lancamentos, final Profissional profissional)
			throws Exception {
		for (final Lancamento lancamento : lancamentos) {
			lancamento.setValidado("S");
			lancamento.setValidadoPorProfissional(profissional);
			lancamento.setDataValidado(new Date());
			TransferenciaContaSingleton.getInstance().validaTransferencia(lancamento, profissional);
		}
		this.getBo().mergeBatch(lancamentos);
		return true;
	}

	/**
	 * Marks a single lancamento as conferred ("S") by the profissional, now. It returns the
	 * persist result.
	 */
	public boolean confereLancamento(final Lancamento lancamento, final Profissional profissional) throws Exception {
		lancamento.setPagamentoConferido("S");
		lancamento.setConferidoPorProfissional(profissional);
		lancamento.setDataConferido(new Date());
		return this.getBo().persist(lancamento);
	}

	/**
	 * Like one step of the batch, but persists this lancamento alone and returns that result.
	 */
	public boolean validaLancamento(final Lancamento lancamento, final Profissional profissional) throws Exception {
		lancamento.setValidado("S");
		lancamento.setValidadoPorProfissional(profissional);
		lancamento.setDataValidado(new Date());
		TransferenciaContaSingleton.getInstance().validaTransferencia(lancamento, profissional);
		return this.getBo().persist(lancamento);
	}

	/**
	 * Loads the profissional by id, then delegates to the full inactivation.
	 */
	public boolean inativaLancamento(final Lancamento lancamento, final Long idProfissional) throws Exception {
		final Profissional profissional = ProfissionalSingleton.getInstance().getBo().find(idProfissional);
		return this.inativaLancamento(lancamento, profissional);

	}

	/**
	 * Runs in a fixed order: mark inactive, cancel the transfer, remove the accounting entries of
	 * the profissional's empresa, cascade to repasse lancamentos, then persist. The recursion
	 * stops when a repasse lancamento has no further repasse records.
	 */
	public boolean inativaLancamento(final Lancamento lancamento, final Profissional profissional) throws Exception {
		lancamento.setAtivo(false);
		lancamento.setDataAlteracaoStatus(new Date());
		lancamento.setAlteradoPor(profissional);
		// The last argument is true only when the lancamento had already been validated ("S").
		TransferenciaContaSingleton.getInstance().cancelaTransferencia(lancamento, profissional,
				"S".equals(lancamento.getValidado()));

		final List<LancamentoContabil> lancamentosContabil = LancamentoContabilSingleton.getInstance().getBo()
				.listByLancamento(lancamento, profissional.getIdEmpresa());
		for (final LancamentoContabil lancamentoContabil : lancamentosContabil) {
			LancamentoContabilSingleton.getInstance().getBo().remove(lancamentoContabil, profissional.getId());
		}

		final List<RepasseFaturasLancamento> repassesLancamento = RepasseFaturasLancamentoSingleton.getInstance()
				.getBo().getFaturaRepasseLancamentoFromLancamentoOrigem(lancamento);
		if (repassesLancamento != null) {
			for (final RepasseFaturasLancamento repasseLancamento : repassesLancamento) {
				if ((repasseLancamento != null) && (repasseLancamento.getLancamentoRepasse() != null)) {
					this.inativaLancamento(repasseLancamento.getLancamentoRepasse(), profissional);
					// After its repasse lancamento is inactivated, the fatura item's repasse
					// values are checked again.
					RepasseFaturasSingleton.getInstance().validaValoresItensRepasse(repasseLancamento.getFaturaItem(),
							profissional);
				}
			}
		}
		return this.getBo().persist(lancamento);
	}

	/**
	 * Finds the repasse record that produced this repasse lancamento and reports whether its
	 * origin lancamento is validated.
	 */
	public boolean isLorgValidado(final Lancamento lancamentoRepasse) {
		final RepasseFaturasLancamento repasseLancamento = RepasseFaturasLancamentoSingleton.getInstance().getBo()
				.getFaturaRepasseLancamentoFromLancamentoRepasse(lancamentoRepasse);
		return this.isLorgValidado(repasseLancamento);

	}

	/**
	 * A null record gives false. Otherwise the result is true only when the origin lancamento's
	 * validado is "S".
	 */
	public boolean isLorgValidado(final RepasseFaturasLancamento repasseLancamento) {
		if (repasseLancamento != null) {
			return "S".equals(repasseLancamento.getLancamentoOrigem().getValidado());
		} else {
			return false;
		}

	}

	/**
	 * A non-null, non-zero valorDesconto replaces valor in the sum. For example, 100 with desconto
	 * 90 plus 50.005 without desconto gives 140.005, which rounds to 140.01. An empty list gives
	 * 0.0.
	 */
	public Double sumLancamentos(final List<Lancamento> lancamentos) {

		BigDecimal valor = BigDecimal.ZERO;
		for (final Lancamento lancamento : lancamentos) {

			if ((lancamento.getValorDesconto() == null) || (lancamento.getValorDesconto().doubleValue() == 0)) {
				valor = valor.add(lancamento.getValor());
			} else {

				valor = valor.add(lancamento.getValorDesconto());
			}
		}
		// Rounds to two decimal places with half-up rounding before converting to Double, so the
		// floating-point conversion happens only on the rounded value.
		valor = valor.setScale(2, BigDecimal.ROUND_HALF_UP);
		return valor.doubleValue();

	}

}
