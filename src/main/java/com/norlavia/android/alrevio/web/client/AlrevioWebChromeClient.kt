/*
 * Logs a WebView's loading progress and passes it, with the page URL, to every registered loading
 * listener; custom view requests are ignored, and file chooser requests either go to the base
 * class or do nothing.
 */
package com.norlavia.android.alrevio.web.client

import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.annotation.Keep
import app.web.events.LoadingListener
import push.sync.Logger
import analytics.Analytics

open class AlrevioWebChromeClient(private val logger: Logger, tracker: Analytics?) : WebChromeClient() {

    /**
     * Because this is a hash set, a listener added twice is notified only once; callers add and
     * remove entries on it directly.
     */
    val listeners: HashSet<LoadingListener> = hashSetOf()

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        logger.log("onProgressChanged: $newProgress")
        // A progress update made while the view has no URL is logged but not sent to listeners.
        val url = view.url ?: return
        listeners.forEach { it.onProgress(url, newProgress) }
    }

    override fun onHideCustomView() {
        // no op
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // no op
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    @Keep
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
    }
}
