/*
 * Name–value pair parsed from a WebView cookie header string by CookieManagerCompat.getCookies.
 */
package app.callbacks

data class ResponseCookie(val name: String, val value: String)
