/*
 * Runs the app from its splash against a stub version server to check the update notice. When the
 * server lists a newer build, one notification is posted with that build's text. Tapping it opens
 * the store, and the current build still goes on to the profile screen. A later launch does not
 * post the notice again after it was cancelled. The server's address reaches the app through a
 * system property that is cleared after the class.
 */
package com.norlavia.android.versiontracker

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.mibevia.fines.app.AppProcess
import ru.mibevia.fines.app.AppScreens
import ru.mibevia.fines.app.splash.SplashActivity
import ru.mibevia.fines.profile.ui.ProfileActivity
import start.Device
import stubs.VersionServer
import java.time.Duration

/** Under the app's own start: each resume asks the tracker's server in the background (VersionSyncWorker). */
@RunWith(RobolectricTestRunner::class)
class VersionGateTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun newProcess() = AppProcess.restart()

        @JvmStatic
        @AfterClass
        fun end() {
            System.clearProperty("version.tracker.api.url")
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The property is set while the test instance is built, before any launch reads it. Each
     * instance gets its own server, which is closed in stop().
     */
    private val versions = VersionServer().also { System.setProperty("version.tracker.api.url", it.baseUrl) }
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    private val notifications = shadowOf(notificationManager)

    @After
    fun stop() {
        versions.close()
        AppProcess.restart()
    }

    /** Launches the splash (its resume asks the tracker), lets the version sync finish, then the splash's delay pass. */
    private fun launch(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Blocks until the background version sync finishes, so the notification exists before the
        // assertions.
        AppScreens.awaitVersionSync(app)
        // Advances the main looper past the splash's delay so it starts its next screen. The
        // helper returns that screen's class name, or null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun `a newer build on the server is notified once, its tap opens the store, and this build still goes on`() {
        // Two releases are listed. The notice must carry the text of build 140, the newer one.
        versions.release("fines", VersionServer.Build(137, "2.22"))
        versions.release("fines", VersionServer.Build(140, "Новые способы оплаты"))
        // Marks the network as validated, which the background sync is expected to need before it
        // runs.
        Device.validatedNetwork(app)

        // The splash still moves on to the profile screen, so an available update does not block
        // the app.
        assertEquals(ProfileActivity::class.java.name, launch())
        val posted = notifications.getNotification(202)
        assertEquals("Новые способы оплаты", shadowOf(posted).contentText)

        // Clears the splash's started activities so the next one read is the store intent.
        shadowOf(app).clearNextStartedActivities()
        val tap = shadowOf(posted.contentIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(tap.component!!.className) as Class<Activity>, tap).setup()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=ru.mibevia.fines", store.dataString)

        // With the notice cancelled, a second launch against the same releases must not post 202
        // again.
        notificationManager.cancelAll()
        launch()
        assertNull(notifications.getNotification(202))
    }
}
