package app.setup

import app.feedback.error.ErrorLogger

/**
 * Adapts a `(Throwable) -> Unit` logging lambda to the [ErrorLogger] interface.
 */
class ErrorLoggerAdapter(private val errorLogger: (Throwable) -> Unit) : ErrorLogger {
    /**
     * Every throwable goes to the lambda unchanged, with nothing filtered.
     */
    override fun log(throwable: Throwable) = errorLogger(throwable)
}
