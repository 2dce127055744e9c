/*
 * Builds the analytics chain by hand and sends one ScreenEvent and one CommonEvent to
 * analyticsContainer. The chain is MetricsModule, then EventSyncComponent over a WorkManager that
 * runs work inline, then AnalyticsComponent. record() first sets the debug flag in
 * "debug_settings" and builds everything fresh. It then returns how many rows the event recorder
 * holds and which lines ShadowLog captured under the FirebaseAnalytics tag. With debug off, two
 * rows and two logEvent lines are expected; with debug on, none of either.
 */
package app.di

import analytics4.CommonEvent
import analytics4.ScreenEvent
import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.background.BackgroundExecutor
import app.debug.DebugSettingsRepository
import app.feedback.error.ErrorLogger
import app.http.HttpClient
import app.metrics.MetricsModule
import app.network2.ConnectivityProvider
import app.network2.ConnectivityReceiver
import app.zenbebex.ZenbebexBgProvider
import com.google.gson.Gson
import eventsync.EventSyncComponent
import logging.EventsLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import ru.mibevia.fines.R
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Events handed to the analytics container reach zenbebex and Firebase, unless debug is on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsComponentTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the block on a new single-thread executor and blocks until it returns; a failure comes
     * back wrapped in ExecutionException by Future.get.
     */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /** Sends one screen and one event through a fresh component; gives the zenbebex events stored and Firebase lines logged. */
    private fun record(debug: Boolean): Pair<Int, List<String>> {
        // commit() writes the flag synchronously, before the component that reads it is built.
        app.getSharedPreferences("debug_settings", Context.MODE_PRIVATE).edit().putBoolean("debug_enabled", debug).commit()
        // Clears any WorkManager left from an earlier record() call, so that initialize may run
        // again; the configured executor runs work on the calling thread.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        val prefs = app.getSharedPreferences("test", Context.MODE_PRIVATE)
        // Every error logger throws AssertionError, so an error logged anywhere in the chain fails
        // the test instead of passing unseen.
        val logger = object : EventsLogger { override fun log(throwable: Throwable) = throw AssertionError(throwable) }
        val module = MetricsModule(app, Gson(), ZenbebexBgProvider(BackgroundExecutor.create()), prefs,
            object : ErrorLogger { override fun log(throwable: Throwable) = throw AssertionError(throwable) }, "2.22", false)
        val sync = EventSyncComponent(module.eventRecorder, app, HttpClient.getInstance(), WorkManager.getInstance(app),
            prefs, logger, logger, logger, { "ring-1" }, { "device-1" }, module.preferenceStorage,
            BackgroundExecutor.create(), "2.22", "fines", false)
        val component = AnalyticsComponent(app, prefs, module.metricsTracker, DebugSettingsRepository(app),
            {}, {}, {}, DeviceIdHolder { "device-1" }, module.reporter, sync.zenbebex, sync.eventSender,
            ConnectivityReceiver(object : ConnectivityProvider { override fun isConnected() = true }))
        // Cleared after construction, so only lines caused by the two events sent below are
        // counted.
        ShadowLog.clear()

        component.analyticsContainer.onItem(ScreenEvent(R.string.analytics_gallery_category))
        component.analyticsContainer.onItem(CommonEvent(R.string.analytics_gallery_category, R.string.analytics_gallery_done))

        // Rows written, not eventsCount: that adds the saves in flight and can read one twice or not at all.
        fun stored() = off { module.eventRecorder.getEvents(100).size }
        val deadline = System.currentTimeMillis() + 10000
        // The debug run skips the wait because no rows are expected; otherwise the loop polls for
        // up to 10 s until two rows exist.
        while (!debug && stored() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return stored() to ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
    }

    @Test
    fun screensAndEventsReachZenbebexAndFirebase() {
        val (stored, firebase) = record(debug = false)
        assertEquals(2, stored)
        assertEquals(2, firebase.count { it.startsWith("logEvent") })
    }

    @Test
    fun debugSettingsKeepEventsOut() {
        val (stored, firebase) = record(debug = true)
        assertEquals(0, stored)
        // Only logEvent lines are ruled out, so other FirebaseAnalytics output is allowed while
        // debug is on.
        assertEquals(emptyList<String>(), firebase.filter { it.startsWith("logEvent") })
    }
}
