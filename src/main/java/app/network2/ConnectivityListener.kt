/*
 * Callback through which an observer passes on a connectivity state.
 */
package app.network2

interface ConnectivityListener {
  fun onConnectivityChanged(connected: Boolean)
}
