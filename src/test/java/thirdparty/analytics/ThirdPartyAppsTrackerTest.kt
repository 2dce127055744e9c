/*
 * Checks under Robolectric that the tracker reports installed third-party packages to its
 * callback. Both executor pools run tasks inline, so every event has arrived before the assertions
 * run. Eleven initialize calls give two events, and the first event's extras mark each checked
 * package "true" or "false".
 */
package thirdparty.analytics

import android.app.Application
import android.content.pm.PackageInfo
import analytics4.CommonEvent
import app.analytics.AnalyticsEvent
import app.analytics.ItemCallback
import app.background.BackgroundExecutor
import app.packages.PackageChecker2
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThirdPartyAppsTrackerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun reportsInstalledCompetitorsOnFirstSessionAndEveryTenthAfter() {
        // Only this package is installed in the shadow package manager, so it reads "true" and any
        // other checked package, such as ru.rostel, reads "false".
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ru.yoo.fines" })
        // Runs each task on the calling thread, so the work stays synchronous.
        val inline = Executor { it.run() }
        val executor = BackgroundExecutor.Builder().poolExecutor(inline).callbackExecutor(inline).build()
        val events = mutableListOf<AnalyticsEvent>()
        val tracker = ThirdPartyAppsTracker(app, executor, PackageChecker2(app), ItemCallback { events += it })

        repeat(11) { tracker.initialize() }

        assertEquals(2, events.size)
        val extras = (events[0] as CommonEvent).extras
        assertEquals(9, extras.size)
        assertEquals("true", extras["ru.yoo.fines"])
        assertEquals("false", extras["ru.rostel"])
    }
}
