package ru.mibevia.fines.lanmeno

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

@SuppressLint("JavascriptInterface", "AddJavascriptInterface")
class LANMENOWebViewController : DefaultLifecycleObserver {

    private lateinit var webView: WebView

    private fun clearCallbacks() {
        webView.removeCallbacks(null)
    }

    /**
     * webView must be assigned before this callback; an unset lateinit throws.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        clearCallbacks()
    }
}
