/*
 * Accepts only http or https uris, ignoring case, opening them and returning true; other uris,
 * including those with no scheme, return false and are not opened.
 */
package links

import android.net.Uri
import app.mail.UriFilter

class HttpLinkHandler(private val router: UriOpener) : UriFilter {
    private val schemes = listOf("http", "https")

    override fun accept(uri: Uri): Boolean {
        if (schemes.none { it.equals(uri.scheme, ignoreCase = true) }) {
            return false
        }
        router.open(uri)
        return true
    }
}
