/*
 * Ties NPS fetching to the activity lifecycle: only a resume does anything, and every other
 * callback is empty.
 */
package app.nps4

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.background.BackgroundExecutor

class NpsLifecycleCallbacks(
    private val npsManager: NpsManager,
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Every resume of any activity, including a return from another screen, submits a new
        // NpsFetchTask to the shared background runner; nothing in this class limits how often
        // that happens.
        BackgroundExecutor.getInstance().runner().execute(NpsFetchTask(npsManager), null)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
}
