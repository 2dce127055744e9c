package app.logging

import android.util.Log
import push.sync.Logger

/** Writes each line to logcat at debug level. */
class DebugLogger : Logger {
    override fun log(message: String) {
        Log.d("WebView", message)
    }
}
