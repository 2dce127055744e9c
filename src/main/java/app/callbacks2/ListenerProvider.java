package app.callbacks2;

import app.cyratec.CyraTecMode;

public interface ListenerProvider {
	/**
	 * Supplies the CyraTecMode that serves as the listener.
	 */
	CyraTecMode provideListener();
}
