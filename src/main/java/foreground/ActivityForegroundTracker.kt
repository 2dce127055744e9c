/*
 * Derives app-wide foreground and background state from activity lifecycle callbacks and notifies
 * listeners on each transition. Construction registers the tracker with the Application.
 * onActivityStarted and onActivityStopped keep a count of started activities, and a stop caused by
 * a configuration change suppresses both the background event and the foreground event that
 * follows it.
 */
package foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Класс, который считает активити и уведомляет слушателей, когда приложение выходит на передний план
 * или уходит в бэкграунд.
 */
class ActivityForegroundTracker constructor(application: Application) : Application.ActivityLifecycleCallbacks,
    ForegroundObserver {

  /**
   * Volatile so that other threads read the latest value; it changes only after the listeners have
   * run, so the listeners still see the old state.
   */
  @Volatile
  override var isForeground: Boolean = false
    private set

  private val activities = mutableSetOf<Activity>()

  private val foregroundListeners = CopyOnWriteArraySet<ForegroundListener>()

  private val backgroundListeners = CopyOnWriteArraySet<BackgroundListener>()

  init {
    application.registerActivityLifecycleCallbacks(this)
  }

  override fun addForegroundListener(foregroundListener: ForegroundListener) {
    foregroundListeners.add(foregroundListener)
  }

  override fun addBackgroundListener(backgroundListener: BackgroundListener) {
    backgroundListeners.add(backgroundListener)
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    activities.add(activity)
  }

  override fun onActivityDestroyed(activity: Activity) {
    activities.remove(activity)
  }

  private var startedActivityCount = 0
  /**
   * Holds whether the latest stop came from a configuration change. On rotation, the stop drops
   * the count from 1 to 0 with the flag true, so no background event fires, and the new activity's
   * start raises it back to 1 with the flag still true, so no foreground event fires.
   */
  private var changingConfigurations = false

  override fun onActivityStarted(activity: Activity) {
    ++startedActivityCount
    if (startedActivityCount == 1 && !changingConfigurations) {
      for (foregroundListener in foregroundListeners) {
        foregroundListener.onForeground()
      }
      isForeground = true
    }
  }

  override fun onActivityStopped(activity: Activity) {
    changingConfigurations = activity.isChangingConfigurations
    --startedActivityCount
    if (startedActivityCount == 0 && !changingConfigurations) {
      for (backgroundListener in backgroundListeners) {
        backgroundListener.onBackground()
      }
      isForeground = false
    }
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivityResumed(activity: Activity) {
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
  }
}
