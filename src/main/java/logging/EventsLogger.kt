package logging

/**
 * Logs the event pipeline's errors, and its progress messages where the logger keeps them; by
 * default messages are dropped and logError goes to log.
 */
interface EventsLogger {
    fun log(throwable: Throwable)

    fun log(message: String) {}

    fun logError(e: Throwable) = log(e)

    fun logInfo(message: String) = log(message)
}
