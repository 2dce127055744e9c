package foreground

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Foreground state of one screen: it is in the foreground while resumed. Listeners are told each
 * time the screen is resumed or paused; [foregroundListener], when given, is the first of them.
 */
class ForegroundTracker(
    owner: LifecycleOwner,
    foregroundListener: ForegroundListener?,
) : ForegroundObserver, DefaultLifecycleObserver {

    private val lifecycle = owner.lifecycle
    private val foregroundListeners = CopyOnWriteArraySet<ForegroundListener>()
    private val backgroundListeners = CopyOnWriteArraySet<BackgroundListener>()

    init {
        foregroundListener?.let { foregroundListeners.add(it) }
        lifecycle.addObserver(this)
    }

    override val isForeground: Boolean
        get() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    override fun addForegroundListener(foregroundListener: ForegroundListener) {
        foregroundListeners.add(foregroundListener)
    }

    override fun addBackgroundListener(backgroundListener: BackgroundListener) {
        backgroundListeners.add(backgroundListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        foregroundListeners.forEach { it.onForeground() }
    }

    override fun onPause(owner: LifecycleOwner) {
        backgroundListeners.forEach { it.onBackground() }
    }
}
