package br.com.melrator.common.bo;

public final class EnumController {

	private EnumController() {
	}

	/**
	 * The constant whose rotulo matches, or null for none.
	 */
	public static <E extends Enum<E> & IEnumController> E getAsObject(final Class<E> clazz, final String rotulo) {
		for (final E e : clazz.getEnumConstants()) {
			if (e.getRotulo().equals(rotulo)) {
				return e;
			}
		}
		return null;
	}

}
