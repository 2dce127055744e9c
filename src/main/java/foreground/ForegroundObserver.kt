/*
 * Read-only foreground state plus registration for transition listeners.
 */
package foreground

interface ForegroundObserver {

  val isForeground: Boolean

  fun addForegroundListener(foregroundListener: ForegroundListener)

  fun addBackgroundListener(backgroundListener: BackgroundListener)

}
