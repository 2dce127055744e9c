/*
 * Reads connectivity from the system ConnectivityManager. Because useCapabilities is fixed to
 * true, only the capability check runs. That check counts the device as connected when the active
 * network has a cellular or Wi-Fi transport.
 */
package app.network2

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class SystemConnectivityProvider(private val context: Context) : ConnectivityProvider {
  private val useCapabilities = true

  /**
   * Returns false when there is no active network or it has no capabilities. A network with only
   * another transport, such as Ethernet, also gives false.
   */
  @TargetApi(Build.VERSION_CODES.M)
  private fun hasInternetTransport(manager: ConnectivityManager): Boolean = manager.activeNetwork
    ?.let { network -> manager.getNetworkCapabilities(network) }
    ?.let { capabilities -> capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) } ?: false

  @Suppress("DEPRECATION")
  private fun isNetworkInfoConnected(manager: ConnectivityManager): Boolean = manager.activeNetworkInfo?.isConnected ?: false

  override fun isConnected(): Boolean {
    // Only looking up the service is guarded; a failure there counts as disconnected
    val manager = try {
      context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    } catch (e: Exception) {
      return false
    } ?: return false
    return if (useCapabilities) {
      hasInternetTransport(manager)
    }
    else isNetworkInfoConnected(manager)
  }
}
