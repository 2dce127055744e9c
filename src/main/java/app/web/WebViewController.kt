/*
 * Contract for driving a web view: going back, reloading, loading a request and receiving SSL
 * error callbacks.
 */
package app.web

import app.web.events.SslErrorListener

interface WebViewController: SslErrorListener {

    fun goBack(): Boolean

    fun reload()

    fun loadUrl(request: UrlRequest)
}
