package app.intent

/**
 * Hands every activity result to each added listener.
 */
interface ActivityResultObservable {
    fun addResultListener(listener: ActivityResultListener)
}
