/*
 * Single-method fun interface, so a lambda can supply the cancel action.
 */
package app.profile.callbacks

fun interface Cancellable {
  fun cancel()
}
