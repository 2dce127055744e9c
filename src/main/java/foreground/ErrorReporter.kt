package foreground

import android.util.Log

/** Takes an exception that the app caught and carries on after, to be recorded. */
fun interface ErrorReporter {
    fun report(t: Throwable)

    /**
     * The process-wide reporter behind the static `ErrorReporter.report(e)` calls of code that has
     * no reporter handed to it; writes to logcat until the app sets [global].
     */
    companion object {
        @Volatile
        var global: ErrorReporter = ErrorReporter { Log.w("ErrorReporter", it) }

        fun report(t: Throwable) = global.report(t)
    }
}
