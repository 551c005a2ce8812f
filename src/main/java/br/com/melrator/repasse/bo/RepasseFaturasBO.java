/*
 * Data access for RepasseFaturas records, tied to "Odonto" through the BO base, plus a query for
 * the item-level repasse links whose origin is a given invoice item.
 */
package br.com.melrator.repasse.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.odonto.entity.FaturaItem;
import br.com.melrator.odonto.entity.RepasseFaturas;
import br.com.melrator.odonto.entity.RepasseFaturasItem;

import java.util.List;

public class RepasseFaturasBO extends BO<RepasseFaturas> {

	private static final long serialVersionUID = 1L;

	public RepasseFaturasBO() {
		super("Odonto");
		setClazz(RepasseFaturas.class);
	}

	/**
	 * The repasse items that pass the origin item on to professionals' invoices.
	 */
	public List<RepasseFaturasItem> listItensRepasse(final FaturaItem itemOrigem) {
		// Compares the whole origin item entity, so the caller passes the item itself and not its
		// id; getResultList gives an empty list when nothing matches.
		return this.castCollection(this.getDao()
				.createQuery("SELECT r FROM RepasseFaturasItem r WHERE r.faturaItemOrigem = :item")
				.setParameter("item", itemOrigem).getResultList(), RepasseFaturasItem.class);
	}

}
