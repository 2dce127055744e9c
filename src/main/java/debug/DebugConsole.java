package debug;

/**
 * The hidden developer console that the debug component creates for an activity.
 */
public interface DebugConsole {}
