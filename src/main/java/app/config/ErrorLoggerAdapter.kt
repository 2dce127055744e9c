/*
 * Lets a plain (Throwable) -> Unit function serve as an EventsLogger.
 */
package app.config

import logging.EventsLogger

class ErrorLoggerAdapter(
    private val errorLogger: (Throwable) -> Unit
) : EventsLogger {
    override fun log(throwable: Throwable) {
        errorLogger(throwable)
    }
}
