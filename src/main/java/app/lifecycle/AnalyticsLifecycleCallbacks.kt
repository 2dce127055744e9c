/*
 * Counts started activities to tell when the app comes to the foreground or goes to the
 * background, and sends an analytics event for each such change. A stop during a configuration
 * change, such as a rotation, is remembered so that the following start is not reported. The first
 * start sends lifecycle_start unless this is the first launch. Later returns to the foreground
 * send lifecycle_return_from_background.
 */
package app.lifecycle

import app.analytics.AnalyticsContainer
import analytics4.CommonEvent
import android.app.Activity
import android.app.Application
import android.os.Bundle
import appversion.AppVersionRepository
import ru.mibevia.fines.R

class AnalyticsLifecycleCallbacks(
        private val analytics: AnalyticsContainer,
        private val appVersionRepository: AppVersionRepository
) : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped.
     */
    private var activeCount = 0

    /**
     * Updated from the activity on each stop and read on the next start.
     */
    private var changingConfigurations = false

    private var wasStarted = false

    override fun onActivityStarted(activity: Activity) {
        activeCount++
        if (activeCount == 1 && !changingConfigurations) {
            when {
                wasStarted -> sendLifecycleEvent(R.string.lifecycle_return_from_background)
                !appVersionRepository.isFirstLaunch() -> sendLifecycleEvent(R.string.lifecycle_start)
            }
        }
        // Set after the check so that the very first start is never reported as a return from
        // background.
        wasStarted = true
    }

    override fun onActivityStopped(activity: Activity) {
        // Read before deciding, so a rotation that drops the count to 0 sends no roll-up event.
        changingConfigurations = activity.isChangingConfigurations
        activeCount--
        val willCloseApp = activeCount == 0 && !changingConfigurations
        if (willCloseApp) {
            sendLifecycleEvent(R.string.lifecycle_roll_up)
        }
    }

    private fun sendLifecycleEvent(actionRes: Int) {
        val event = CommonEvent.Builder()
                .setCategoryRes(R.string.app_category)
                .setActionRes(actionRes)
                .build()
        analytics.onItem(event)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
