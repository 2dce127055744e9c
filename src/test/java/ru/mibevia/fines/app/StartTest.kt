/*
 * Checks where the launcher splash routes on a freshly started app: to the profile screen with
 * nothing saved, to the fines list with a saved vehicle, and to NotSupportedActivity once the
 * version tracker's server marks a build unsupported. splashOpens builds the splash, advances the
 * main looper by 500 ms and reads the class of the activity it started. AppTest restarts the app's
 * process state, so each test begins with nothing saved.
 */
package ru.mibevia.fines.app

import android.os.Looper
import app.profile.nav.ProfileDependencies
import com.norlavia.android.versiontracker.NotSupportedActivity
import documents.VehicleDocument
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.mibevia.fines.app.splash.SplashActivity
import ru.mibevia.fines.profile.ui.ProfileActivity
import ru.mibevia.fines.ui.FinesActivity
import start.Device
import stubs.VersionServer
import java.time.Duration

/** The app as it starts: App from the manifest, then the launcher splash and where it routes. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns null when the splash has started no activity within the 500 ms.
     */
    private fun splashOpens(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // idleFor moves the looper's clock forward, so anything the splash posts with a delay of
        // up to 500 ms runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun `with no saved document the splash opens the add-vehicle screen`() {
        // Fails early if the runner used another application class; the other checks rely on the
        // setup App does.
        assertEquals(App::class.java, app.javaClass)
        assertEquals(ProfileActivity::class.java.name, splashOpens())
    }

    @Test
    fun `with a saved vehicle the splash opens the fines list`() {
        ServiceLocator.get(ProfileDependencies::class.java).vehicleRepository.add(VehicleDocument("А123ВС77", "7700123456"))
        // Runs whatever the add posted to the main thread before the splash checks for a saved
        // document.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FinesActivity::class.java.name, splashOpens())
    }

    @Test
    fun `once the tracker's server no longer supports this build, the splash opens NotSupportedActivity instead`() {
        VersionServer().use { versions ->
            System.setProperty("version.tracker.api.url", versions.baseUrl)
            // The server lists one build as unsupported and a later build as supported.
            versions.release("fines", VersionServer.Build(137, "2.22", supported = false))
            versions.release("fines", VersionServer.Build(138, "2.23"))
            Device.validatedNetwork(app)
            // The first launch's resume asks the server in the background; the gate follows what it answered.
            splashOpens()
            // Waits at most 10 s for the unique "version_sync" work to finish; the property is
            // cleared and the server closed before the second splash.
            AppScreens.awaitVersionSync(app)
            System.clearProperty("version.tracker.api.url")
        }
        // This splash runs with the server already closed, so its route follows what the first
        // launch's sync stored.
        assertEquals(NotSupportedActivity::class.java.name, splashOpens())
    }
}
