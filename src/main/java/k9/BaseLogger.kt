package k9

import android.util.Log
import app.logging.LogSink

/** Writes each line to logcat under [tag]; subclasses forward it further. */
open class BaseLogger(private val tag: String) : LogSink {
    override fun log(message: String) {
        Log.d(tag, message)
    }
}
