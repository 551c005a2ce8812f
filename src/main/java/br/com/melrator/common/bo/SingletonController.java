package br.com.melrator.common.bo;

import java.io.Serializable;

/**
 * Base of the singletons: holds the class of their BO and creates it once, on first use.
 */
public class SingletonController<B> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Class<B> clazz;

	private transient B bo;

	public void setClazz(final Class<B> clazz) {
		this.clazz = clazz;
	}

	public B getBo() {
		if (this.bo == null) {
			try {
				this.bo = this.clazz.getDeclaredConstructor().newInstance();
			} catch (final ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return this.bo;
	}

}
