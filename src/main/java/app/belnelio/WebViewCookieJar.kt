/*
 * Connects OkHttp's cookie handling to the WebView cookie store, so cookies from HTTP responses
 * and from WebViews are kept in one place. Saving writes each cookie through the WebView cookie
 * manager and then flushes it. Loading reads the WebView cookie header for the URL, parses it back
 * into OkHttp cookies and passes each one through an optional filter. Both methods are
 * synchronized on the jar.
 */
package app.belnelio

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import app.background.ExceptionListener
import app.util.WebViewUtils

class WebViewCookieJar(
    private val context: Context,
    private val exceptionListener: ExceptionListener
) : CookieJar {

    private var onCookiesStored: ((List<Cookie>) -> Unit)? = null
    private var cookieFilter: ((Cookie) -> Cookie?)? = null

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        try {
            WebViewUtils.getCookieManager(context).apply {
                // Each cookie is written in its Set-Cookie string form against the full request
                // URL.
                cookies.forEach { setCookie(url.toString(), it.toString()) }
                WebViewUtils.flushCookies(this)
            }
        } catch (e: Exception) {
            // A missing WebView is expected on some devices and is not reported.
            if (!WebViewUtils.isWebViewMissing(e)) exceptionListener.onException(e)
        }
        onCookiesStored?.invoke(cookies)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val rawCookies = try {
            WebViewUtils.getCookieManager(context)
                .getCookie(url.toString())
        } catch (e: Exception) {
            if (!WebViewUtils.isWebViewMissing(e)) exceptionListener.onException(e)
            null
        }

        if (rawCookies.isNullOrEmpty()) {
            return emptyList()
        }

        // The header is split on ";", so "a=1; b=2" gives "a=1" and " b=2". Any piece that
        // Cookie.parse rejects is dropped.
        return rawCookies.split(";")
            .dropLastWhile(String::isEmpty)
            .toTypedArray()
            .mapNotNull {
                val cookie = Cookie.parse(url, it) ?: return@mapNotNull null
                return@mapNotNull cookieFilter?.invoke(cookie) ?: cookie
            }
    }

    fun setCookieFilter(cookieFilter: ((Cookie) -> Cookie?)?) {
        this.cookieFilter = cookieFilter
    }

}
