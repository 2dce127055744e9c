package com.norlavia.android.versiontracker

import android.app.Activity
import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VersionGateTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The splash's gate as VersionTrackerProvider builds it, with the lowest supported build known. */
    private fun gate(minSupportedBuild: Long): Pair<Activity, Boolean> {
        app.getSharedPreferences("version_tracker_fines", Context.MODE_PRIVATE).edit()
            .putLong("min_supported_build", minSupportedBuild).commit()
        val tracker = VersionTracker.Builder(app).setAppName("fines").setDev(false).build()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return activity to tracker.redirectIfUnsupported(activity, NotSupportedActivity.createIntent(activity))
    }

    @Test
    fun buildBelowTheLowestSupportedOneOpensNotSupportedAndStops() {
        val (activity, stopped) = gate(minSupportedBuild = 138)

        assertTrue(stopped)
        assertEquals(NotSupportedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun supportedBuildGoesOn() {
        val (activity, stopped) = gate(minSupportedBuild = 137)

        assertFalse(stopped)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
