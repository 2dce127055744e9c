package storage.prefs

/** A value kept for the screen or the app, read where it is needed. */
fun interface Preference<T> {
    fun get(): T
}
