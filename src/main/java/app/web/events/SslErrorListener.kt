package app.web.events

import app.mail.UriFilter
import app.net.ssl.SslErrorHandler2

/**
 * Where a WebView's listeners are added: both the client registry and the controller over it take
 * them; [cleanup] drops every listener added so far.
 */
interface SslErrorListener {

    fun addSslErrorHandler(errorListener: SslErrorHandler2)

    fun addUriFilter(urlOverride: UriFilter)

    fun addResourceErrorListener(errorListener: ResourceErrorListener)

    fun addBackgroundErrorListener(backgroundErrorListener: BackgroundErrorListener)

    fun addLoadingListener(loadingListener: LoadingListener)

    fun cleanup()
}
