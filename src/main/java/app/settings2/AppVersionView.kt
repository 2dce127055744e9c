/*
 * Wraps one TextView that shows the app version and reports taps on it to a callback.
 */
package app.settings2

import android.widget.TextView
import widget.Widget

class AppVersionView(private val versionTextView: TextView) : Widget {
    fun setVersion(version: CharSequence) {
        versionTextView.text = version
    }

    fun setClickListener(listener: () -> Unit) {
        versionTextView.setOnClickListener { listener() }
    }
}
