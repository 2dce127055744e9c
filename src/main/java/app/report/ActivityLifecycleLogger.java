/*
 * Forwards activity lifecycle events to a ReportSink as labelled records: created, resumed, paused
 * and destroyed each produce one recordLifecycle call, while started, stopped and state-saving
 * events are ignored.
 */
package app.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    private final ReportSink reporter;

    ActivityLifecycleLogger(ReportSink reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        reporter.recordLifecycle(activity, "OnCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        reporter.recordLifecycle(activity, "OnResume");
        // Also stores the resumed activity's class name under a single key, so each resume
        // overwrites it and the key holds the most recently resumed activity.
        reporter.setKey("location.activity", activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        reporter.recordLifecycle(activity, "OnPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        reporter.recordLifecycle(activity, "OnDestroy");
    }
}
