/*
 * Saves and restores a WebView's state through Bundles for a generic state handler.
 */
package app.web

import android.os.Bundle
import android.webkit.WebView
import state.WebViewStateHandler

class WebViewStateSaver(private val webView: WebView) : WebViewStateHandler {

    override fun restoreState(bundle: Bundle?) {
        // History is cleared before restoring, and a null bundle becomes an empty Bundle instead
        // of skipping the restore.
        webView.clearHistory()
        webView.restoreState(bundle ?: Bundle())
    }

    override fun saveState(outState: Bundle) {
        webView.saveState(outState)
    }
}
