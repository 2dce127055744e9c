package notifications.push

/** Records an error met while handling a push or sync. */
fun interface ErrorTracker {
    fun report(t: Throwable)
}
