/*
 * Runs the install-referrer flow against a local MetricsServer. The test seeds a Play Store
 * referrer, then builds MetricsModule, EventSyncComponent and a ZenbebexNowController whose
 * connectivity provider always reports a connection. It then constructs InstallReferrerTracker and
 * keeps no reference to it. After idling the main looper, the test polls the server for up to five
 * seconds. It then checks the stored referrer, the saved campaign, the first event's action, and
 * that the version repository no longer reports a first launch.
 */
package installreferrer2

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.background.BackgroundExecutor
import app.feedback.error.ErrorLogger
import app.http.HttpClient
import app.metrics.MetricsModule
import app.network2.ConnectivityProvider
import app.network2.ConnectivityReceiver
import app.network2.ConnectivitySyncController
import app.report.LogcatErrorTracker
import app.zenbebex.ZenbebexBgProvider
import com.google.gson.Gson
import eventsync.EventSyncComponent
import logging.EventsLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mibevia.fines.R
import stubs.MetricsServer
import stubs.PlayStoreReferrer
import tornevik.ZenbebexNowController

/** On first launch the Play Store's referrer is kept, its campaign saved, and first_launch sent at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallReferrerTrackerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The property is set while the test instance is constructed, before the test body builds any
     * component.
     */
    private val server = MetricsServer().also { System.setProperty("metrics.api.url", it.baseUrl) }

    @After
    fun stop() {
        server.close()
        System.clearProperty("metrics.api.url")
        // Clears the WorkManager instance this test initialized, so the next test can initialize
        // its own.
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun firstLaunchKeepsReferrerAndSendsFirstLaunchNow() {
        PlayStoreReferrer.install(app, "utm_source=google-play&utm_campaign=fines", 100, 200)
        // Cleared once more before initialize(), so no WorkManager instance is already set.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        val prefs = app.getSharedPreferences("test", Context.MODE_PRIVATE)
        // Any logged throwable becomes an AssertionError, so a failure that is only logged still
        // fails the test.
        val fail = object : ErrorLogger, EventsLogger { override fun log(throwable: Throwable) = throw AssertionError(throwable) }
        val module = MetricsModule(app, Gson(), ZenbebexBgProvider(BackgroundExecutor.create()), prefs, fail, "2.22", false)
        // The two lambdas supply fixed ring and device ids.
        val sync = EventSyncComponent(module.eventRecorder, app, HttpClient.getInstance(), WorkManager.getInstance(app), prefs,
            fail, fail, fail, { "ring-1" }, { "device-1" }, module.preferenceStorage, BackgroundExecutor.create(), "2.22", "fines", false)
        // As AnalyticsComponent joins the sender the splash hands over.
        val sender = ZenbebexNowController(sync.eventSender,
            ConnectivitySyncController(ConnectivityReceiver(object : ConnectivityProvider { override fun isConnected() = true }), sync.zenbebex), sync.zenbebex)
        val storage = SharedPrefsReferrerStorage(prefs)

        InstallReferrerTracker(app, storage, sender, module.appVersionRepository, module.versionTracker, LogcatErrorTracker())
        shadowOf(Looper.getMainLooper()).idle()
        val deadline = System.currentTimeMillis() + 5000
        // The batch is polled for every 20 ms instead of being read at once; if the deadline
        // passes with nothing received, the assertions below fail.
        while (server.batches.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertEquals("utm_source=google-play&utm_campaign=fines", storage.installReferrer)
        // The saved campaign is the referrer's utm_campaign value, fines.
        assertEquals("fines", app.getSharedPreferences("install_campaign", Context.MODE_PRIVATE).getString("utm_campaign", null))
        assertEquals(app.getString(R.string.action_first_launch), server.batches.first().events.first()["action"].asString)
        assertFalse(module.appVersionRepository.isFirstLaunch())
    }
}
