package logging

/** Receives the analytics pipeline's log lines (the debug console shows them). */
fun interface AnalyticsLogger {
    fun log(message: String)
}
