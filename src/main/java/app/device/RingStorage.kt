/*
 * Persists the ring under the "ring" key and notifies the registered listeners on every write.
 */
package app.device

import android.content.SharedPreferences
import storage.prefs.InstallerParameter
import java.util.concurrent.CopyOnWriteArraySet

class RingStorage(
  ringPrefs: SharedPreferences
) {

  private val ringPrefsStore = InstallerParameter(ringPrefs, "ring")
  /**
   * As a set it keeps one entry when the same listener is added twice; forEach walks a snapshot,
   * so listeners added during a notification are not called by it.
   */
  private val listeners = CopyOnWriteArraySet<RingListener>()

  fun addListener(listener: RingListener) {
    listeners.add(listener)
  }

  fun getRing(): String? {
    return ringPrefsStore.get()
  }

  fun setRing(ring: String?) {
    ringPrefsStore.set(ring)
    // Runs after the write, even when the value is unchanged or null.
    listeners.forEach { it.onRingChanged(ring) }
  }
}
