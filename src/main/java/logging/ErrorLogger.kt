package logging

import android.util.Log

/** Logs an exception that a screen caught and recovered from. */
object ErrorLogger {
    private const val TAG = "ErrorLogger"

    @JvmStatic
    fun log(e: Throwable) {
        Log.e(TAG, e.toString(), e)
    }
}
