/*
 * On each broadcast it asks the provider again and notifies every registered listener only when
 * the connected state differs from the last one recorded.
 */
package app.network2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ConnectivityReceiver(private val connectivityProvider: ConnectivityProvider) : BroadcastReceiver(), ConnectivityObserver {
  /**
   * Because this is a hash set, adding the same listener twice registers it once.
   */
  private val listeners = hashSetOf<ConnectivityListener>()
  /**
   * Seeded at construction, so the first broadcast notifies only if the state has changed since
   * then.
   */
  private var connected: Boolean = connectivityProvider.isConnected()

  private fun notifyListeners(connected: Boolean) {
    for (listener in listeners) {
      listener.onConnectivityChanged(connected)
    }
  }

  override fun removeListener(listener: ConnectivityListener) {
    listeners.remove(listener)
  }

  override fun addListener(listener: ConnectivityListener) {
    listeners += listener
  }

  override fun onReceive(context: Context, intent: Intent) {
    val nowConnected = connectivityProvider.isConnected()
    if (connected != nowConnected) {
      connected = nowConnected
      notifyListeners(nowConnected)
    }
  }
}
