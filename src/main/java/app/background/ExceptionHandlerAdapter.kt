package app.background

/** Hands exceptions that escape a worker thread to an ExceptionListener. */
class ExceptionHandlerAdapter(private val listener: ExceptionListener) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) = listener.onException(e)
}
