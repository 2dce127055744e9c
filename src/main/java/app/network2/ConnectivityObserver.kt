/*
 * Lets connectivity listeners subscribe to and unsubscribe from change notifications.
 */
package app.network2

interface ConnectivityObserver {
  fun removeListener(listener: ConnectivityListener)
  fun addListener(listener: ConnectivityListener)
}
