/*
 * Connects OkHttp's cookie hooks to app callbacks: cookies from each response go to every
 * registered listener along with the URL string. Cookies for a request are pulled from
 * cookieSource, or none if it is unset.
 */
package app.callbacks

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.LinkedList

internal class CookieJarImpl : CookieJar {
	private val listeners = LinkedList<ItemsCallback>()
	var cookieSource: ItemsProvider? = null
	
	override fun saveFromResponse(url: HttpUrl, okHttpCookies: List<Cookie>) {
		listeners.forEach { it.onItems(url.toString(), okHttpCookies) }
	}
	
	override fun loadForRequest(url: HttpUrl): List<Cookie> {
		val cookies = cookieSource?.getItems(url.toString()) ?: listOf()
		// Only the name and value are taken from the source, both trimmed, and the domain is set
		// to the request host.
		return cookies.map {
			Cookie.Builder()
				.name(it.name.trim())
				.value(it.value.trim())
				.domain(url.host)
				.build()
		}.toList()
	}
	
	fun addListener(listener: ItemsCallback) {
		listeners.add(listener)
	}
}
