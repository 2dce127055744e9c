/*
 * Writes each message to Logcat at debug level under the given tag.
 */
package app.analytics

import android.util.Log

class LogcatLogger(private val tag: String) : StringCallback {
    override fun onString(message: String) {
        Log.d(tag, message)
    }
}
