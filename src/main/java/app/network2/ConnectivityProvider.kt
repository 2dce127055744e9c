/*
 * Answers on demand whether the device currently counts as connected.
 */
package app.network2

interface ConnectivityProvider {
  fun isConnected(): Boolean
}
