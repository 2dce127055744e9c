/*
 * Gives callers one place to attach listeners and URL filters to a WebEventClient and an
 * AlrevioWebChromeClient, adding them straight into the clients' public collections. Loading
 * listeners go to the chrome client; every other registration goes to the view client. cleanup
 * empties all of those collections at once.
 */
package app.web.events

import app.mail.UriFilter
import app.net.ssl.SslErrorHandler2
import com.norlavia.android.alrevio.web.client.AlrevioWebChromeClient

class WebListenerRegistry(
    val webChromeClient: AlrevioWebChromeClient,
    val webViewClient: WebEventClient,
) : SslErrorListener {

    override fun addSslErrorHandler(errorListener: SslErrorHandler2) {
        webViewClient.sslErrorListeners.add(errorListener)
    }

    override fun addUriFilter(urlOverride: UriFilter) {
        // Index 0 puts the newest filter first, so it is checked before earlier ones and wins when
        // several accept the same URL.
        webViewClient.urlOverrides.add(0, urlOverride)
    }

    override fun addResourceErrorListener(errorListener: ResourceErrorListener) {
        webViewClient.resourceErrorListeners.add(errorListener)
    }

    override fun addBackgroundErrorListener(backgroundErrorListener: BackgroundErrorListener) {
        webViewClient.backgroundErrorListeners.add(backgroundErrorListener)
    }

    override fun addLoadingListener(loadingListener: LoadingListener) {
        webChromeClient.listeners.add(loadingListener)
    }

    override fun cleanup() {
        // Clears every collection on both clients, including page-started listeners, so listeners
        // added directly to the clients are dropped as well.
        webChromeClient.listeners
            .clear()
        webViewClient.urlOverrides.clear()
        webViewClient.sslErrorListeners.clear()
        webViewClient.resourceErrorListeners.clear()
        webViewClient.backgroundErrorListeners.clear()
        webViewClient.pageStartedListeners.clear()
        webViewClient.pageFinishedListeners.clear()
        webViewClient.interceptListeners.clear()
    }

    fun addPageFinishedListener(loadedListener: PageFinishedListener) {
        webViewClient.pageFinishedListeners.add(loadedListener)
    }

    fun addInterceptListener(listener: InterceptRequestListener) {
        webViewClient.interceptListeners.add(listener)
    }
}
