package app.web.events

import android.webkit.WebView

/** Sees each request the WebView makes; it cannot answer it. */
fun interface InterceptRequestListener {
    fun onInterceptRequest(view: WebView?, url: String?)
}
