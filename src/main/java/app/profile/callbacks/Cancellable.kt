package app.profile.callbacks

/**
 * Implemented by anything whose work can be stopped through cancel.
 */
interface Cancellable {
  fun cancel()
}
