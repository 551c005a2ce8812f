package br.com.melrator.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the errors that the BOs and singletons catch to the java.util.logging log.
 */
public class LogIntelidenteSingleton {

	private static final Logger LOGGER = Logger.getLogger("br.com.melrator");

	private static LogIntelidenteSingleton INSTANCE;

	public static LogIntelidenteSingleton getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LogIntelidenteSingleton();
		}
		return INSTANCE;
	}

	public void makeLog(final String mensagem, final Exception e) {
		LOGGER.log(Level.SEVERE, mensagem, e);
	}

	public void makeLog(final Exception e) {
		this.makeLog(e.getMessage(), e);
	}

}
