/*
 * Writes background errors, breadcrumbs and exceptions to logcat under one tag. Start, keys,
 * lifecycle events and device messages are ignored.
 */
package app.report

import android.app.Activity
import android.util.Log
import app.background.BackgroundError

class LogcatErrorTracker : ReportSink {
    override fun start() {
        // ignore
    }

    override fun setKey(key: String, value: Any?) {
        // ignore
    }

    override fun recordEvent(error: BackgroundError) {
        Log.d(TAG, "BgError - $error")
    }

    override fun recordLifecycle(activity: Activity?, eventName: String?) {
        // ignore
    }

    override fun logBreadcrumb(message: String) {
        Log.d(TAG, message)
    }

    /**
     * Reported errors are logged at error level with the stack trace, while logged exceptions go
     * to debug level.
     */
    override fun reportError(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }

    override fun logException(throwable: Throwable) {
        Log.d(TAG, throwable.toString(), throwable)
    }

    override fun logMessage(deviceId: String) {
        // ignore
    }

    /**
     * Always returns false; none of the methods here check this flag before logging.
     */
    override val isEnabled: Boolean
        get() = false

    companion object {
        private const val TAG = "LogcatErrorTracker"
    }
}
