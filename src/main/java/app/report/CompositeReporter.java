/*
 * Fans reporting calls out to a list of ReportSink instances, skipping any sink whose isEnabled
 * returns false at the time of the call. start registers a global error reporter, starts the
 * enabled sinks, chains an uncaught-exception handler, pushes the default data as keys and
 * registers lifecycle logging. Errors pass a filter first, and the shared data is pushed as keys
 * before each report and when a crash is handled.
 */
package app.report;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.norlavia.android.bg.BgTaskException;
import com.norlavia.android.belnelio.exception.HttpException;

import app.stat.AdditionalStatProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompositeReporter implements ReportSink {
    private final List<ReportSink> reporters;
    private final AdditionalStatProvider defaultData;
    private final AdditionalStatProvider sharedData;
    private final Application application;

    public CompositeReporter(
            Application application,
            AdditionalStatProvider defaultData,
            AdditionalStatProvider sharedData,
            ReportSink... reportSinks
    ) {
        this.application = application;
        this.defaultData = defaultData;
        this.sharedData = sharedData;
        // A null varargs array gives an empty list; otherwise the sinks are copied into a new
        // list, so later changes to the caller's array do not affect it.
        this.reporters = reportSinks == null
                ? new ArrayList<ReportSink>(0)
                : new ArrayList<>(Arrays.asList(reportSinks));
    }

    /**
     * Each map entry becomes one setKey call, fanned out to every enabled sink.
     */
    private void addCustomData(@NonNull Map<String, Object> customData) {
        Set<Map.Entry<String, Object>> data = customData.entrySet();

        for (Map.Entry<String, Object> stringLongEntry : data) {
            this.setKey(stringLongEntry.getKey(), stringLongEntry.getValue());
        }
    }

    private void addSharedData() {
        addCustomData(defaultData.getData());
    }

    private void installUncaughtHandler() {
        // Keeps the previous default handler so the forwarder can pass the crash on to it after
        // flushing shared data.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                new UncaughtExceptionForwarder(this, currentHandler)
        );
    }

    private boolean isReportable(Throwable error) {
        return !(error instanceof BgTaskException) && !(error instanceof HttpException);
    }

    @Override
    public void reportError(Throwable error) {
        if (error instanceof BgTaskException) {
            // A background-task failure is still recorded as an event, even though isReportable
            // drops it as an error below.
            recordEvent(((BgTaskException) error).error);
        }

        if (!isReportable(error)) {
            return;
        }

        // Shared data is pushed before any sink sees the error, and the default data is pushed
        // again afterwards.
        flushSharedData();
        for (ReportSink reporter : reporters) {
            if (reporter.isEnabled()) {
                reporter.reportError(error);
                // Each enabled sink receives the error twice, once through reportError and once
                // through logException.
                reporter.logException(error);
            }
        }

        addSharedData();
    }

    @Override
    public void start() {
        // Routing the global reporter to reportError sends errors raised there through the same
        // filtering.
        foreground.ErrorReporter.Companion.setGlobal(new foreground.ErrorReporter() {
            @Override
            public void report(Throwable error) {
                reportError(error);
            }
        });

        for (ReportSink reporter : reporters) {
            if (reporter.isEnabled()) {
                reporter.start();
            }
        }

        installUncaughtHandler();
        addSharedData();
        this.application.registerActivityLifecycleCallbacks(
                new ActivityLifecycleLogger(this)
        );
    }

    @Override
    public boolean isEnabled() {
        // Always true; enablement is decided for each inner sink instead.
        return true;
    }

    @Override
    public void setKey(String key, Object value) {
        for (ReportSink reporter : reporters) {
            if (reporter.isEnabled()) {
                reporter.setKey(key, value);
            }
        }
    }

    @Override
    public void recordEvent(app.background.BackgroundError event) {
        for (ReportSink reporter : reporters) {
            if (reporter.isEnabled()) {
                reporter.recordEvent(event);
            }
        }
    }

    @Override
    public void recordLifecycle(Activity activity, String event) {
        for (ReportSink reporter : reporters) {
            if (reporter.isEnabled()) {
                reporter.recordLifecycle(activity, event);
            }
        }
    }

    @Override
    public void logBreadcrumb(String message) {
        for (ReportSink reporter : reporters) {
            if (reporter.isEnabled()) {
                reporter.logBreadcrumb(message);
            }
        }
    }

    @Override
    public void logException(Throwable exception) {
        for (ReportSink reporter : reporters) {
            if (reporter.isEnabled()) {
                reporter.logException(exception);
            }
        }
    }

    @Override
    public void logMessage(String message) {
        for (ReportSink reporter : reporters) {
            if (reporter.isEnabled()) {
                reporter.logMessage(message);
            }
        }
    }

    /**
     * Package-private so UncaughtExceptionForwarder can push the shared data just before a crash
     * is handed on.
     */
    void flushSharedData() {
        addCustomData(sharedData.getData());
    }
}
