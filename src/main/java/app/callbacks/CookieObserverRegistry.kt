/*
 * Keeps a set of BoolCallback observers in which duplicate adds are ignored. getObservers returns
 * a new list, so callers can iterate while observers are added or removed.
 */
package app.callbacks

internal class CookieObserverRegistry {
	private val observers = mutableSetOf<BoolCallback>()
	
	fun addObserver(observer: BoolCallback) {
		observers.add(observer)
	}
	
	fun getObservers(): Collection<BoolCallback> = observers.toList()
	
	fun removeObserver(observer: BoolCallback) {
		observers.remove(observer)
	}
}
