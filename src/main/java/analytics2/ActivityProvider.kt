/*
 * Tracks which activity is currently resumed by listening to the application's lifecycle
 * callbacks, registered as soon as it is built. Only resume and pause change the held value.
 */
package analytics2

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The activity in front (resumed), which Firebase's screen logging names; null while none is. */
class ActivityProvider(app: Application) : Application.ActivityLifecycleCallbacks {

    var activity: Activity? = null
        private set

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        this.activity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Cleared only when the pausing activity is the one held, so a late pause from another
        // activity does not drop the one in front.
        if (this.activity === activity) this.activity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
