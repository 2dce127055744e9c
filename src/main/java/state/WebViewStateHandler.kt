package state

import android.os.Bundle

/** Saves and restores a WebView's back/forward list with the screen's state. */
interface WebViewStateHandler {
    fun restoreState(bundle: Bundle?)
    fun saveState(outState: Bundle)
}
