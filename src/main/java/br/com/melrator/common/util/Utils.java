/*
 * Formats a date as text with the given pattern, building a new SimpleDateFormat on every call.
 */
package br.com.melrator.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utils {

	private Utils() {
	}

	public static String dateToString(final Date data, final String formato) {
		return new SimpleDateFormat(formato).format(data);
	}

}
