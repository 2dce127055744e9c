package app.background

/** Hands exceptions that escape a worker thread to a function. */
class ExecutorErrorHandler(private val handler: (Throwable) -> Unit) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) = handler(e)
}
