/*
 * Data access for TransferenciaConta records, which TransferenciaContaSingleton uses to save
 * transfers and to look them up by entry and active flag.
 */
package br.com.melrator.transferenciaConta.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.TransferenciaConta;

public class TransferenciaContaBO extends BO<TransferenciaConta> {

	private static final long serialVersionUID = 1L;

	public TransferenciaContaBO() {
		super("Odonto");
		setClazz(TransferenciaConta.class);
	}

}
