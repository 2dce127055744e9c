/*
 * Forwards ReportSink calls to Firebase Crashlytics. Exceptions are recorded, while background
 * errors, lifecycle notes, breadcrumbs and exception strings become log lines. Custom keys and the
 * user id are set directly.
 */
package app.diagnostics

import android.app.Activity
import app.background.BackgroundError
import app.report.ReportSink
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsErrorTracker(
    private val firebaseCrashlytics: FirebaseCrashlytics,
    private val configProvider: IsEnabledProvider
) : ReportSink {

    /**
     * Collection is switched on or off during construction. Later flag changes apply only when
     * start() is called again.
     */
    init {
        start()
    }

    override fun reportError(throwable: Throwable) {
        firebaseCrashlytics.recordException(throwable)
    }

    override fun start() {
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(isEnabled)
    }

    override fun setKey(key: String, value: Any?) {
        // A null value is stored as the string "null".
        firebaseCrashlytics.setCustomKey(key, value.toString())
    }

    override fun recordEvent(error: BackgroundError) {
        firebaseCrashlytics.log("BgTaskException - $error")
    }

    override fun recordLifecycle(activity: Activity?, log: String?) {
        // A null activity or log shows up as "null" in the text, e.g. "null of null".
        logBreadcrumb("$log of ${activity?.javaClass?.name}")
    }

    override fun logBreadcrumb(message: String) {
        firebaseCrashlytics.log(message)
    }

    override fun logException(throwable: Throwable) {
        firebaseCrashlytics.log("exception -> $throwable")
    }

    // Uses the device id as the Crashlytics user id.
    override fun logMessage(deviceId: String) {
        firebaseCrashlytics.setUserId(deviceId)
    }

    override val isEnabled: Boolean
        get() = configProvider.isEnabled
}
