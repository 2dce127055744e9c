package app.diagnostics;

/** Says whether crash reporting is on; read anew on each call. */
public interface IsEnabledProvider {
    boolean isEnabled();
}
