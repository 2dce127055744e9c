/*
 * Lifecycle observer that calls removeCallbacks(null) on its WebView when the owner is destroyed.
 */
package ru.mibevia.fines.lanmeno

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

@SuppressLint("JavascriptInterface", "AddJavascriptInterface")
class LANMENOWebViewController : DefaultLifecycleObserver {

    private lateinit var webView: WebView

    private fun clearCallbacks() {
        // Reading an unassigned lateinit property would throw
        // UninitializedPropertyAccessException, so the call is skipped.
        if (!::webView.isInitialized) return
        webView.removeCallbacks(null)
    }

    /**
     * Callbacks are cleared only when webView has been assigned.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        clearCallbacks()
    }
}
