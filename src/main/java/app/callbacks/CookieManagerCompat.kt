/*
 * Wraps the WebView CookieManager so that failures are reported to the ErrorReporter instead of
 * thrown. Reads parse the manager's header string into ResponseCookie pairs, and writes store each
 * cookie and then flush.
 */
package app.callbacks

import android.content.Context
import android.webkit.CookieManager
import foreground.ErrorReporter
import okhttp3.Cookie

class CookieManagerCompat(
	private val context: Context,
	private val exceptionListener: ErrorReporter
) {
	/**
	 * Cached instance; it stays null after a failed lookup, so the next call tries getInstance
	 * again.
	 */
	private var cookieManager: CookieManager? = null
	
	// Lazily obtains the WebView cookie manager; reports and returns null if it is unavailable
	@Synchronized
	private fun getCookieManager(): CookieManager? {
		cookieManager?.let { return it }
		val instance = try {
			CookieManager.getInstance()
		} catch (e: Exception) {
			exceptionListener.report(e)
			null
		}
		cookieManager = instance
		return instance
	}
	
	private fun flush(manager: CookieManager) {
		manager.flush()
	}
	
	fun getCookies(url: String): Collection<ResponseCookie> {
		try {
			val manager = getCookieManager() ?: return emptyList()
			val cookiesString = manager.getCookie(url)
			if (cookiesString.isNullOrEmpty()) {
				return emptyList()
			}
			// Each ';'-separated part is split at its first '='. A part with no '=' yields the
			// same text as both name and value: "a=1; b" gives (a, 1) and (b, b).
			return cookiesString.split(";").map { cookie ->
				val parts = cookie.split("=", limit = 2)
				ResponseCookie(parts.first().trim(), parts.last().trim())
			}
		} catch (e: Exception) {
			exceptionListener.report(e)
			return emptyList()
		}
	}
	
	@Synchronized
	fun setCookies(url: String, cookies: Iterable<Cookie>): Boolean {
		try {
			val manager = getCookieManager() ?: return false
			// Cookies are accepted before any are set, so the writes below are not dropped.
			manager.setAcceptCookie(true)
			for (cookie in cookies) {
				manager.setCookie(url, cookie.toString())
			}
			// Flushes once after all cookies are written, not after each one.
			flush(manager)
			return true
		} catch (e: Exception) {
			exceptionListener.report(e)
			return false
		}
	}
}
