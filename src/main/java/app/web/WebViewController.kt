package app.web

import app.web.events.SslErrorListener

/**
 * Every controller is also an SslErrorListener.
 */
interface WebViewController: SslErrorListener {

    val isReady: Boolean

    fun onDestroy()

    fun addListener(request: UrlRequest)
}
