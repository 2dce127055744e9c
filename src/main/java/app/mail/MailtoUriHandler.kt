/*
 * Filter that accepts only mailto URIs; it hands each accepted URI to the launcher before
 * returning true.
 */
package app.mail

import android.net.Uri

class MailtoUriHandler(private val router: UriLauncher) : UriFilter {
    override fun accept(uri: Uri): Boolean {
        val shouldAccept = uri.scheme == "mailto"
        if (shouldAccept) router.launch(uri)
        return shouldAccept
    }
}
