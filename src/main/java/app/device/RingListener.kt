/*
 * Callback for ring changes; the new value may be null.
 */
package app.device

interface RingListener {

  fun onRingChanged(ring: String?)
}
