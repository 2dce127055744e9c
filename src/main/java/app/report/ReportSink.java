package app.report;

import android.app.Activity;

/**
 * Target for error reports, keys, events and logs. CompositeReporter calls the other methods only
 * while isEnabled() is true.
 */
public interface ReportSink {
    void reportError(Throwable error);

    void start();

    boolean isEnabled();

    void setKey(String key, Object value);

    void recordEvent(app.background.BackgroundError event);

    void recordLifecycle(Activity activity, String info);

    void logBreadcrumb(String message);

    void logException(Throwable exception);

    void logMessage(String message);
}
