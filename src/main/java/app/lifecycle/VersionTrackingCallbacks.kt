/*
 * On every activity resume, fetches feature data and asks the version tracker to check for an
 * update; all other lifecycle events are ignored.
 */
package app.lifecycle

import abt.AbtFeatures
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.norlavia.android.versiontracker.VersionTrackerModule
import locator.LazyProvider

class VersionTrackingCallbacks() : Application.ActivityLifecycleCallbacks {

    /**
     * Both holders are asked for their component on each resume rather than at construction.
     */
    private val versionTrackerHolder = LazyProvider(VersionTrackerModule::class.java)
    private val componentHolder = LazyProvider(AbtFeatures::class.java)

    override fun onActivityResumed(activity: Activity) {
        // Runs for every activity's resume, not only the first, so both requests repeat on each
        // screen switch.
        componentHolder.get().featureManager.fetch()
        versionTrackerHolder.get().versionTracker.checkForUpdate()
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
}
