/*
 * Checks under Robolectric that a screen view and an event are stored as two rows and then
 * uploaded to a local MetricsServer as one batch carrying the ring and device id. The test points
 * the metrics API at that server through a system property, builds MetricsModule and
 * EventSyncComponent by hand, and waits until both rows are readable and the unique send work is
 * queued. It then runs the send use case directly instead of through WorkManager. Every logger
 * throws, so any logged failure fails the test.
 */
package app.metrics

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import app.background.BackgroundExecutor
import app.feedback.error.ErrorLogger
import app.http.HttpClient
import app.metrics.work.SendEventsUseCase
import app.zenbebex.ZenbebexBgProvider
import com.google.gson.Gson
import eventsync.EventSyncComponent
import logging.EventsLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.mibevia.fines.R
import stubs.MetricsServer
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZenbebexUploadTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in a field initializer, so the property exists before the test method builds any client;
     * stop clears it again.
     */
    private val server = MetricsServer().also { System.setProperty("metrics.api.url", it.baseUrl) }
    private val logger = object : EventsLogger {
        override fun log(throwable: Throwable) = throw AssertionError(throwable)
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("metrics.api.url")
    }

    /** Room refuses the main thread; the worker and the recorder run off it. */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    @Test
    fun openedScreensAreStoredThenUploadedInOneBatch() {
        // An executor that runs each task on the calling thread makes WorkManager's own dispatch
        // synchronous; initialize has to come before getInstance.
        val workManager = Configuration.Builder().setExecutor { it.run() }.build()
            .let { WorkManager.initialize(app, it); WorkManager.getInstance(app) }
        val prefs = app.getSharedPreferences("test", Context.MODE_PRIVATE)
        val module = MetricsModule(app, Gson(), ZenbebexBgProvider(BackgroundExecutor.Builder().exceptionListener { it.printStackTrace() }.build()), prefs,
            object : ErrorLogger { override fun log(throwable: Throwable) = throw AssertionError(throwable) }, "2.22", false)
        val sync = EventSyncComponent(module.eventRecorder, app, HttpClient.getInstance(), workManager, prefs,
            logger, logger, logger, { "ring-1" }, { "device-1" }, module.preferenceStorage,
            BackgroundExecutor.create(), "2.22", "fines", false)
        sync.registerEventListener()

        module.metricsTracker.trackScreen(R.string.analytics_gallery_category)
        module.metricsTracker.trackEvent(R.string.analytics_gallery_category, R.string.analytics_gallery_done)
        val deadline = System.currentTimeMillis() + 5000
        // Counts the entries of the unique send work; 1 means one pending send for both events,
        // not one per event.
        fun sendWork() = workManager.getWorkInfosForUniqueWork("send_zenbebex_events_work").get().size
        // Recording and scheduling both run off the test thread: wait for both.
        // Rows written, not eventsCount: that adds the saves in flight and can count the second before it is readable.
        while ((off { module.eventRecorder.getEvents(100).size } < 2 || sendWork() == 0) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("send work is waiting", 1, sendWork())

        // What SendZenbebexEventsWorker.doWork runs.
        off { SendEventsUseCase(sync.repository, sync.workerLogger, sync.scheduler, sync.repeatIntervalSeconds).sendEvents() }

        // single() also fails the test if the two events went out in separate requests.
        val batch = server.batches.single()
        assertEquals("ring-1", batch.ring)
        assertEquals("device-1", batch.deviceId)
        // The screen view is sent with action "open", while the event keeps the text of its string
        // resource.
        assertEquals(listOf("open", app.getString(R.string.analytics_gallery_done)),
            batch.events.map { it["action"].asString })
        assertEquals(app.getString(R.string.analytics_gallery_category), batch.events[0]["category"].asString)
        // No stored events are left, so the rows were deleted after the upload.
        assertEquals(0, off { module.eventRecorder.eventsCount })
    }
}
