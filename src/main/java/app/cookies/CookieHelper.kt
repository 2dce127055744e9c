package app.cookies

import android.content.Context
import android.text.TextUtils
import app.util.WebViewUtils

object CookieHelper {
    private const val COOKIE_DOMAIN = ".cookies.example"

    /**
     * Get value of cookie with specified key
     * return cookie value or null if there isn't cookie with such key
     */
    @JvmStatic
    fun getCookieValue(context: Context, key: String): String? {
        var cookie: String? = null
        try {
            val cookieManager = WebViewUtils.getCookieManager(context)
            cookie = cookieManager.getCookie(COOKIE_DOMAIN)
        } catch (ignored: Exception) {
        }

        // A missing cookie string, or a failed cookie manager read, gives an empty list, so the
        // method returns null.
        val cookies = if (TextUtils.isEmpty(cookie)) {
            listOf()
        } else {
            cookie!!.split(";")
        }

        for (c in cookies) {
            // Values may themselves contain '=', so only the first one separates key and value
            val parts = c.trim().split("=", limit = 2)
            // Entries without '=' are skipped; the key must match exactly after trimming. For
            // "a=1; b=x=y" and key "b", this returns "x=y".
            if (parts.size > 1) {
                if (key == parts[0]) {
                    return parts[1].trim()
                }
            }
        }

        return null
    }

    @JvmStatic
    fun setCookieValue(context: Context, key: String, value: String) {
        // Any failure in setting or flushing is swallowed, so callers get no signal that the value
        // was not stored.
        try {
            val cookieManager = WebViewUtils.getCookieManager(context)
            cookieManager.setCookie(COOKIE_DOMAIN, "$key=$value")

            WebViewUtils.flushCookies(cookieManager)
        } catch (ignored: Exception) {
        }
    }
}
