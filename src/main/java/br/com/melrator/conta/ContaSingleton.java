/*
 * Keeps one shared ContaSingleton whose ContaBO is created on first use, and builds accounts for
 * the four kinds of owner in TIPO_CONTA. A patient's account holds the patient itself. For a
 * professional, supplier or origin, the account is saved first and then set on the owner, which is
 * saved through that owner's own singleton.
 */
package br.com.melrator.conta;

import br.com.melrator.common.bo.SingletonController;
import br.com.melrator.conta.bo.ContaBO;
import br.com.melrator.fornecedor.FornecedorSingleton;
import br.com.melrator.odonto.entity.Conta;
import br.com.melrator.odonto.entity.Fornecedor;
import br.com.melrator.odonto.entity.Origem;
import br.com.melrator.odonto.entity.Paciente;
import br.com.melrator.odonto.entity.Profissional;
import br.com.melrator.origem.OrigemSingleton;
import br.com.melrator.profissional.ProfissionalSingleton;
import br.com.melrator.security.entity.Empresa;

import java.io.Serializable;
import java.math.BigDecimal;

public class ContaSingleton extends SingletonController<ContaBO> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static ContaSingleton INSTANCE;

	public ContaSingleton() {
		this.setClazz(ContaBO.class);
	}

	public static ContaSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ContaSingleton();
		}
		return INSTANCE;
	}

	public enum TIPO_CONTA {
		PACIENTE, PROFISSIONAL, FORNECEDOR, ORIGEM
	}

	/**
	 * The patient's account, or null when the patient has none yet.
	 */
	public Conta getContaFromOrigem(final Paciente paciente) {
		// Matches on Conta.paciente. When one patient has several accounts, the first row of an
		// unordered query is returned.
		return this.getBo().findByField("paciente", paciente);
	}

	/**
	 * Saves an account with the opening saldo and links it to the owner that tipo names; the other
	 * owners are ignored. Returns null when the account or its owner cannot be saved.
	 */
	public Conta criaConta(final TIPO_CONTA tipo, final Profissional criadoPor, final BigDecimal saldo,
			final Paciente paciente, final Profissional profissional, final Fornecedor fornecedor, final Origem origem,
			final Empresa empresa) {
		final Conta conta = new Conta();
		conta.setSaldo(saldo);
		// Only the patient link lives on Conta, so it is set before the save. The other owners are
		// linked only after the account is stored.
		if (tipo == TIPO_CONTA.PACIENTE) {
			conta.setPaciente(paciente);
		}
		// The account is saved in its own transaction, so it stays saved even when the owner's
		// save below fails and null is returned.
		if (!this.getBo().persist(conta)) {
			return null;
		}
		boolean salvo = true;
		// The owner is given the already stored account and saved through its own BO. Its boolean
		// result decides whether the account is returned.
		if (tipo == TIPO_CONTA.PROFISSIONAL) {
			profissional.setConta(conta);
			salvo = ProfissionalSingleton.getInstance().getBo().persist(profissional);
		} else if (tipo == TIPO_CONTA.FORNECEDOR) {
			fornecedor.setConta(conta);
			salvo = FornecedorSingleton.getInstance().getBo().persist(fornecedor);
		} else if (tipo == TIPO_CONTA.ORIGEM) {
			origem.setConta(conta);
			salvo = OrigemSingleton.getInstance().getBo().persist(origem);
		}
		return salvo ? conta : null;
	}

}
