package foreground

/** Takes an exception that the app caught and carries on after, to be recorded. */
fun interface ErrorReporter {
    fun report(t: Throwable)
}
