package app.di2;

/**
 * Tells whether the app runs in debug mode (NPS then talks to its staging server).
 */
public interface DebugFlagSource {
	boolean isDebugEnabled();
}
