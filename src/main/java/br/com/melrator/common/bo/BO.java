package br.com.melrator.common.bo;

import br.com.melrator.common.log.LogIntelidenteSingleton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.Query;

/**
 * Base of every BO. All BOs of one persistence unit share ONE EntityManager, so an entity read
 * through one BO is the same managed object for every other. Each write runs in its own
 * transaction.
 */
public class BO<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Map<String, EntityManager> DAOS = new HashMap<>();

	private final String unidade;

	private Class<T> clazz;

	public BO(final String unidade) {
		this.unidade = unidade;
	}

	public void setClazz(final Class<T> clazz) {
		this.clazz = clazz;
	}

	public EntityManager getDao() {
		synchronized (DAOS) {
			return DAOS.computeIfAbsent(this.unidade,
					u -> Persistence.createEntityManagerFactory(u).createEntityManager());
		}
	}

	public <X> List<X> castCollection(final List<?> lista, final Class<X> classe) {
		final List<X> result = new ArrayList<>();
		for (final Object o : lista) {
			result.add(classe.cast(o));
		}
		return result;
	}

	public List<T> list(final Query query) {
		return this.castCollection(query.getResultList(), this.clazz);
	}

	/**
	 * Equality on each field, AND-ed.
	 */
	public List<T> listByFields(final Map<String, Object> campos) {
		final StringBuilder sb = new StringBuilder("SELECT x FROM " + this.clazz.getSimpleName() + " x WHERE 1 = 1");
		campos.keySet().forEach(campo -> sb.append(" AND x.").append(campo).append(" = :").append(campo));
		final Query query = this.getDao().createQuery(sb.toString());
		campos.forEach(query::setParameter);
		return this.list(query);
	}

	/**
	 * The first row whose field equals valor, or null.
	 */
	public T findByField(final String campo, final Object valor) {
		final Map<String, Object> campos = new HashMap<>();
		campos.put(campo, valor);
		final List<T> lista = this.listByFields(campos);
		return lista.isEmpty() ? null : lista.get(0);
	}

	/**
	 * Takes an id, or an entity whose id is used. A failure is logged and gives null.
	 */
	public T find(Object id) {
		try {
			if (this.clazz.isInstance(id)) {
				id = this.getId(id);
			}
			return this.getDao().find(this.clazz, id);
		} catch (final Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog(e);
			return null;
		}
	}

	private Object getId(final Object entity) {
		return this.getDao().getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
	}

	/**
	 * Saves a new or changed entity. An id of null or 0 marks a new one.
	 */
	public boolean persist(final T entity) {
		try {
			this.executa(() -> {
				final Object id = this.getId(entity);
				if (this.getDao().contains(entity)) {
					return;
				} else if (id == null || Long.valueOf(0).equals(id)) {
					this.getDao().persist(entity);
				} else {
					this.getDao().merge(entity);
				}
			});
			return true;
		} catch (final Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog(e);
			return false;
		}
	}

	public boolean remove(final T entity) throws Exception {
		this.executa(() -> this.getDao().remove(this.getDao().contains(entity) ? entity : this.getDao().merge(entity)));
		return true;
	}

	public void mergeBatch(final List<T> entities) {
		this.executa(() -> entities.forEach(this.getDao()::merge));
	}

	private void executa(final Runnable acao) {
		final EntityTransaction transacao = this.getDao().getTransaction();
		// A query that failed outside a transaction leaves one marked for rollback: end it first.
		if (transacao.isActive()) {
			transacao.rollback();
		}
		transacao.begin();
		try {
			acao.run();
			transacao.commit();
		} catch (final RuntimeException e) {
			if (transacao.isActive()) {
				transacao.rollback();
			}
			throw e;
		}
	}

}
