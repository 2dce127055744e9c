/*
 * Background task that writes a domain-to-cookies map into CookieManagerCompat, holding its
 * monitor for the whole loop.
 */
package app.callbacks

import app.background.BackgroundTask
import okhttp3.Cookie

class CookieSaveTask constructor(
	private val cookieManagerCompat: CookieManagerCompat,
	private val cookiesToBeSaved: Map<String, List<Cookie>>
) : BackgroundTask<Map<String, List<Cookie>>> {
	
	override fun run(): Map<String, List<Cookie>> {
		var result: Map<String, List<Cookie>> = emptyMap()
		synchronized(cookieManagerCompat) {
			for ((url, urlCookies) in cookiesToBeSaved) {
				val successfullySaved =
					cookieManagerCompat.setCookies(url, urlCookies)
				// Success is all-or-nothing: if the first entry saves and the second fails, the
				// result is an empty map even though the first was written.
				if (successfullySaved) {
					result = cookiesToBeSaved
				} else {
					result = emptyMap()
					break
				}
			}
		}
		return result
	}
	
	/**
	 * Every CookieSaveTask equals every other and all of them hash to 0, whatever cookies they
	 * hold.
	 */
	override fun equals(other: Any?): Boolean {
		return other is CookieSaveTask
	}
	
	override fun hashCode(): Int {
		return 0
	}
}
