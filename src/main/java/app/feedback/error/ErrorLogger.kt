package app.feedback.error

/** Takes an error to be recorded. */
interface ErrorLogger {
    fun log(throwable: Throwable)

    fun logException(e: Throwable) = log(e)

    /** Progress messages; dropped unless the logger keeps them. */
    fun logMessage(message: String) {}
}
