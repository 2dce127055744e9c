package app.background

/** Hears the exceptions that background work does not turn into a BackgroundError. */
fun interface ExceptionListener {
    fun onException(e: Throwable)
}
