/*
 * Forwards WebView navigation, loading and error callbacks to listener collections that callers
 * fill from outside, logging most callbacks first. Errors are split by target. Main-frame failures
 * and legacy errors reach the resource listeners, while HTTP errors and subresource failures reach
 * the background listeners. URL loading is taken over when any filter in urlOverrides accepts the
 * URL. SSL errors are settled by combining every SSL listener's answer.
 */
package app.web.events

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import push.sync.Logger
import app.mail.UriFilter
import app.net.ssl.SslErrorHandler2

class WebEventClient(
    private val logger: Logger,
) : WebViewClient() {

    /**
     * Filters are checked in list order and the first accepting filter ends the search, so
     * position decides precedence; WebListenerRegistry inserts new filters at the front.
     */
    val urlOverrides = ArrayList<UriFilter>()
    /**
     * Linked sets keep listeners in the order they were added and ignore a second add of an equal
     * listener.
     */
    val sslErrorListeners = LinkedHashSet<SslErrorHandler2>()
    val resourceErrorListeners = LinkedHashSet<ResourceErrorListener>()
    val backgroundErrorListeners = LinkedHashSet<BackgroundErrorListener>()
    val pageStartedListeners = LinkedHashSet<PageStartedListener>()
    val pageFinishedListeners = LinkedHashSet<PageFinishedListener>()
    val interceptListeners = LinkedHashSet<InterceptRequestListener>()

    // decides whether a form is resent for the page's URL
    private var urlFilter: (String) -> Boolean = { false }

    //region callbacks
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // Listeners only observe the request, and their return values are dropped. The response
        // comes from the base class, which by default returns null so the WebView loads the URL
        // itself.
        interceptListeners.forEach {
            it.onInterceptRequest(view, url)
        }
        return super.shouldInterceptRequest(view, url)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        logger.log("onPageStarted: $url")
        pageStartedListeners.forEach {
            it.onPageStarted(url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        logger.log("onPageFinished: $url")
        pageFinishedListeners.forEach {
            it.onPageFinished(url)
        }
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failUrl: String) {
        logger.log("onReceivedError (deprecated): $failUrl; errCode= $errorCode; desc= $description")
        // The legacy callback carries no frame information, so every error here goes to the
        // resource listeners.
        resourceErrorListeners.forEach {
            it.onError(errorCode = errorCode, failUrl = failUrl, description = description)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        logger.log(
            "onReceivedHttpError: ${request.url}; errCode= ${errorResponse.statusCode}; desc= ${errorResponse.reasonPhrase}",
        )
        // HTTP error responses always go to the background listeners, whether or not the request
        // was for the main frame.
        backgroundErrorListeners.forEach {
            it.onError(
                errorCode = errorResponse.statusCode,
                failUrl = request.url.toString(),
                description = errorResponse.reasonPhrase,
            )
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        logger.log(
            "onReceivedError: ${request.url}; errCode= ${error.errorCode}; desc= ${error.description}; isMainFrame= ${request.isForMainFrame}",
        )
        // A failure of the page itself goes to the resource listeners; failures of subresources
        // such as images or scripts go to the background listeners.
        if (request.isForMainFrame) {
            resourceErrorListeners.forEach {
                it.onError(errorCode = error.errorCode, failUrl = request.url.toString(), description = error.description)
            }
        } else {
            backgroundErrorListeners.forEach {
                it.onError(errorCode = error.errorCode, failUrl = request.url.toString(), description = error.description)
            }
        }
    }

    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        var overridden = false
        // Returning true tells the WebView not to load the URL because the app has handled it;
        // false lets loading continue.
        for (override in urlOverrides) {
            if (override.accept(request.url)) {
                overridden = true
                break
            }
        }
        logger.log("shouldOverrideUrlLoading: ${request.url} overridden=$overridden")
        return overridden
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        var overridden = false
        for (override in urlOverrides) {
            // Same search as the request-based overload, with the string parsed into a Uri for the
            // filters.
            if (override.accept(Uri.parse(url))) {
                overridden = true
                break
            }
        }
        logger.log("shouldOverrideUrlLoading (deprecated): $url overridden=$overridden")
        return overridden
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
        var cancel = false
        var proceed = false

        // Every listener is asked, even after one has decided. A null error skips them all and
        // falls through to the base handling.
        if (e != null) {
            sslErrorListeners.forEach {
                when (it.onSslError(e)) {
                    SslErrorHandler2.SslDecision.CANCEL -> cancel = true
                    SslErrorHandler2.SslDecision.IGNORE -> proceed = true
                    else -> Unit
                }
            }
        }

        when {
            // Cancel outranks proceed: if one listener answers CANCEL and another IGNORE, the load
            // is cancelled. With no decision the base class runs, which cancels the request by
            // default.
            cancel -> handler?.cancel()
            proceed -> handler?.proceed()
            else -> super.onReceivedSslError(view, handler, e)
        }
    }

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        (view.url ?: return).run {
            if (urlFilter(this)) {
                resend.sendToTarget()
            } else {
                dontResend.sendToTarget()
            }
        }
    }
    //endregion
}
