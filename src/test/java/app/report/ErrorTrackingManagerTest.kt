/*
 * Wires an ErrorTrackingManager with fixed device, ring, token and extra-stat providers, a
 * Crashlytics tracker and two recording sinks, one enabled and one disabled. After `start`, a
 * plain exception makes the enabled sink receive every shared key before the error. The
 * Crashlytics non-fatal log carries the same values together with the package type. A
 * BgTaskException becomes an event, and static `ErrorReporter.report` calls are routed to the
 * composite. The process-wide uncaught-exception handler and the global reporter are saved at
 * construction and put back after each test, so changes made by the manager do not leak into other
 * tests.
 */
package app.report

import android.app.Activity
import android.app.Application
import app.background.BackgroundError
import app.diagnostics.CrashlyticsErrorTracker
import app.diagnostics.IsEnabledProvider
import app.stat.AdditionalStatProvider
import app.vehicle.model.CarNumberProvider
import app.vehicle.model.SorNumberProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norlavia.android.bg.BgTaskException
import deviceid.DeviceIdManager
import foreground.ErrorReporter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Crash reports carry the app's extra keys; the composite gates sinks and filters errors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorTrackingManagerTest {

    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val previousReporter = ErrorReporter.global

    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        ErrorReporter.global = previousReporter
    }

    /**
     * Records calls as short strings in order; the lifecycle, breadcrumb, log and exception-log
     * methods record nothing. `isEnabled` is fixed per instance so the composite can be checked
     * for gating.
     */
    private class Recorder(override val isEnabled: Boolean) : ReportSink {
        val calls = ArrayList<String>()
        override fun reportError(throwable: Throwable) { calls += "error ${throwable.message}" }
        override fun start() { calls += "start" }
        override fun setKey(key: String, value: Any?) { calls += "key $key" }
        override fun recordEvent(error: BackgroundError) { calls += "event ${error.code}" }
        override fun recordLifecycle(activity: Activity?, info: String?) {}
        override fun logBreadcrumb(message: String) {}
        override fun logException(throwable: Throwable) {}
        override fun logMessage(message: String) {}
    }

    @Test
    fun errorsReachEnabledSinksWithTheSharedKeysSetFirst() {
        val app = RuntimeEnvironment.getApplication()
        val on = Recorder(true)
        val off = Recorder(false)
        // Crashlytics is always enabled here, and its non-fatal reports are read back below from
        // the log tag "FirebaseCrashlytics".
        val crashlytics = CrashlyticsErrorTracker(FirebaseCrashlytics.getInstance(), IsEnabledProvider { true })
        val tracker = ErrorTrackingManager(app, DeviceIdManager { "dev-1" }, CarNumberProvider { "ring-1" },
            SorNumberProvider { "token-1" }, AdditionalStatProvider { mapOf("user.info.documents" to "[A123BC77]") },
            "com.example.fines", "com.android.vending", crashlytics, on, off).tracker
        tracker.start()
        // Calls made during `start` are dropped so the next list holds only what one reported
        // error produces.
        on.calls.clear()

        tracker.reportError(IllegalStateException("boom"))
        // Device stats (with the extra documents key) are set before the sink reports.
        assertEquals(listOf("key device.id", "key user.ring", "key push.token", "key device.model", "key device.os",
            "key user.info.documents", "error boom"), on.calls.take(7))
        // This takes the newest log message starting with "non-fatal"; `last` throws if no such
        // message was logged.
        val nonFatal = ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg }.last { it.startsWith("non-fatal") }
        assertTrue(nonFatal, nonFatal.contains("user.ring=ring-1") && nonFatal.contains("push.token=token-1") &&
            nonFatal.contains("user.info.documents=[A123BC77]") && nonFatal.contains("app.package_type=com.android.vending"))

        // A failed background task is recorded as an event, not reported.
        on.calls.clear()
        tracker.reportError(BgTaskException(42))
        // The event carries the code given to the BgTaskException constructor, and no "error"
        // entry is recorded.
        assertEquals(listOf("event 42"), on.calls)

        // Static ErrorReporter.report calls go through the composite once it started.
        on.calls.clear()
        ErrorReporter.report(RuntimeException("static"))
        assertTrue(on.calls.contains("error static"))
        // The disabled sink has received nothing at all, not even the start or key calls.
        assertTrue(off.calls.isEmpty())
    }
}
