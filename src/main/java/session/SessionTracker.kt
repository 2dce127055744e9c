/*
 * Counts app sessions by watching the pauses and resumes of every activity in the application. A
 * pause stores the current time. A resume compares that time with now and raises a session counter
 * when the gap exceeds the timeout. Both values are kept in SharedPreferences, so the count
 * carries over when the process restarts.
 */
package session

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import storage.prefs.IntPreference
import storage.prefs.LongPreference
import java.util.concurrent.TimeUnit

class SessionTracker(
    app: Application,
    prefs: SharedPreferences,
    val sessionTimeoutMillis: Long = TimeUnit.MINUTES.toMillis(15)
) {
    /**
     * The default of 0 makes the first resume after install count as a new session.
     */
    private val lastOnScreenTime = LongPreference(prefs, "last_on_screen_time", 0L)
    private val sessionNumber = IntPreference(prefs, "session_number", 0)

    init {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityPaused(activity: Activity) {
                lastOnScreenTime.set(System.currentTimeMillis())
            }

            override fun onActivityResumed(activity: Activity) {
                val curTime = System.currentTimeMillis()
                val lastOnScreenTime = this@SessionTracker.lastOnScreenTime.get()
                // With the default 900000 ms timeout, a resume 10 minutes after the last pause
                // keeps the session, and a resume after 20 minutes starts session n+1. Moving from
                // one activity to the next gives a gap of almost nothing.
                if (curTime - lastOnScreenTime > sessionTimeoutMillis) {
                    sessionNumber.set(sessionNumber.get() + 1)
                }
            }

            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun getSessionNumber(): Int {
        return sessionNumber.get()
    }
}
