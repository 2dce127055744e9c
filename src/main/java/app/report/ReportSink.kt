package app.report

import android.app.Activity
import app.background.BackgroundError

/**
 * Target for error reports, keys, events and logs. CompositeReporter calls the other methods only
 * while isEnabled is true.
 */
interface ReportSink {
    fun reportError(throwable: Throwable)

    fun start()

    val isEnabled: Boolean

    fun setKey(key: String, value: Any?)

    fun recordEvent(error: BackgroundError)

    fun recordLifecycle(activity: Activity?, info: String?)

    fun logBreadcrumb(message: String)

    fun logException(throwable: Throwable)

    fun logMessage(message: String)
}
