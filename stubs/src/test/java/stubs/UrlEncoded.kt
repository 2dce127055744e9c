// Shared by the stand-in servers: the fields of a URL-encoded text (a query string or a form body).
package stubs

import java.net.URLDecoder

/** The decoded name/value pairs of [text], in order; a field without '=' has an empty value. */
internal fun urlEncodedParams(text: String?): List<Pair<String, String>> = text.orEmpty().split('&').filter { it.isNotEmpty() }.map {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
}
