/*
 * Drives a WebView for a WebViewController and holds loads and reloads back while cookies are
 * waiting to be saved. loadUrl and reload act at once when the cookie store is empty; otherwise
 * they record one PendingAction and ask for a save, and the cookie observer, attached in onCreate
 * and removed in onDestroy, later runs and clears that action. A resource-error listener raises
 * errorOccurred, which mutes wrapped loading listeners until the next load, reload or back step.
 * Other listener and handler registration goes straight to the SslErrorListener.
 */
package com.norlavia.android.alrevio.web

import android.webkit.WebView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.callbacks.BoolCallback
import app.callbacks.CookieSaver
import app.mail.UriFilter
import app.net.ssl.SslErrorHandler2
import app.web.UrlRequest
import app.web.WebError
import app.web.WebViewController
import app.web.events.BackgroundErrorListener
import app.web.events.LoadingListener
import app.web.events.ResourceErrorListener
import app.web.events.SslErrorListener

import push.sync.Logger

import state.LifecycleHolder
import state.StateProperty

import java.util.HashMap

internal class WebViewInteractor(
    private val webView: WebView,
    private val webClient: SslErrorListener,
    private val webLogger: Logger,
    private val cookieManager: CookieSaver,
    lifecycle: Lifecycle,
    stateRegistry: LifecycleHolder
) : WebViewController, DefaultLifecycleObserver {

    /**
     * Holds the last UrlRequest passed to loadUrl; it is registered with stateRegistry in init.
     */
    private val urlRequestProperty: StateProperty<UrlRequest> =
        StateProperty("web_url_request_prop")

    /**
     * Invoked by cookieManager as an observer; it runs whatever action was queued while cookies
     * were being saved.
     */
    private val cookieListener: BoolCallback = BoolCallback { applyPendingAction() }
    /**
     * Maps each listener passed to addLoadingListener to the wrapper actually registered with
     * webClient.
     */
    private val loadingListeners: MutableMap<LoadingListener, LoadingListener> = HashMap()

    /**
     * A flag that indicates if an error occurred.
     *
     * Used internally to filter [LoadingListener] on error calls.
     */
    private var errorOccurred: Boolean = false

    /**
     * Only one action is kept: a second loadUrl or reload before the cookie callback replaces the
     * first.
     */
    private var pendingAction: PendingAction? = null

    init {
        stateRegistry.register(urlRequestProperty)
        lifecycle.addObserver(this)
        webClient.addResourceErrorListener { _, _, _ -> errorOccurred = true }
    }

    private fun loadRequest(webUrlRequest: UrlRequest) {
        webLogger.log("load $webUrlRequest\n")
        val url = webUrlRequest.url
        webLogger.log("with cookies: ${cookieManager.getCookies(url)}")
        // A new load starts error-free, so progress reaches listeners again.
        errorOccurred = false

        webView.loadUrl(webUrlRequest.url, webUrlRequest.headers)
    }

    private fun failWith(error: WebError?) {
        throw NullPointerException()
    }

    private fun applyPendingAction() {
        pendingAction?.let {
            when (it) {
                is PendingAction.LoadRequest -> loadRequest(it.webUrlRequest)
                is PendingAction.Failure -> failWith(it.error)
                PendingAction.Reload -> webView.reload()
            }
        }
        // Cleared after running so a later cookie callback does not repeat the action.
        pendingAction = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        cookieManager.addObserver(cookieListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cookieManager.removeObserver(cookieListener)
    }

    override fun goBack(): Boolean {
        val canBack = webView.canGoBack()
        webLogger.log("back performed: $canBack")

        // The error flag is reset only when navigation actually happens; false is returned
        // otherwise.
        if (canBack) {
            errorOccurred = false
            webView.goBack()
        }

        return canBack
    }

    override fun addBackgroundErrorListener(backgroundErrorListener: BackgroundErrorListener) {
        webClient.addBackgroundErrorListener(backgroundErrorListener)
    }

    override fun reload() {
        webLogger.log("reload current page")
        errorOccurred = false

        // Example: with no cookies waiting the page reloads now; otherwise Reload is queued and
        // runs from cookieListener after saveCookies.
        if (cookieManager.isEmpty()) {
            webView.reload()
        } else {
            pendingAction = PendingAction.Reload
            cookieManager.saveCookies()
        }
    }

    override fun addSslErrorHandler(errorListener: SslErrorHandler2) {
        webClient.addSslErrorHandler(errorListener)
    }

    override fun loadUrl(webUrlRequest: UrlRequest) {
        // The request is stored before any cookie wait, so it is recorded even when the load is
        // deferred.
        urlRequestProperty.set(webUrlRequest)

        if (cookieManager.isEmpty()) {
            loadRequest(webUrlRequest)
        } else {
            pendingAction = PendingAction.LoadRequest(webUrlRequest)
            cookieManager.saveCookies()
        }
    }

    override fun addResourceErrorListener(errorListener: ResourceErrorListener) {
        webClient.addResourceErrorListener(errorListener)
    }

    override fun addLoadingListener(loadingListener: LoadingListener) {
        // Progress events from webClient are dropped while errorOccurred is true.
        val wrapper = LoadingListener { url, progress ->
            if (!errorOccurred) {
                loadingListener.onProgress(url, progress)
            }
        }

        loadingListeners[loadingListener] = wrapper
        webClient.addLoadingListener(wrapper)
    }

    override fun addUriFilter(urlOverride: UriFilter) {
        webClient.addUriFilter(urlOverride)
    }

    override fun cleanup() {
        webClient.cleanup()
    }

    private sealed class PendingAction {
        class LoadRequest(
            val webUrlRequest: UrlRequest
        ) : PendingAction()

        class Failure protected constructor() : PendingAction() {
            val error: WebError?
                get() = null
        }

        object Reload : PendingAction()
    }
}
