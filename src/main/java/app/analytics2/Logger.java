/*
 * Deprecated logging contract with a log level and error reporting.
 */
package app.analytics2;

@Deprecated
public interface Logger {
	@Deprecated
	int getLogLevel();
	@Deprecated
	void error(String message);
}
