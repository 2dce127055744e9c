package app.feedback.error

/** Takes an error to be recorded. */
interface ErrorLogger {
    fun log(throwable: Throwable)
}
