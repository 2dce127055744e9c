/*
 * Gives callers one method to adjust a WebView, so a lambda can serve.
 */
package app.webview.config

import android.webkit.WebView

fun interface WebViewCustomizer {
    fun customize(webView: WebView)
}
