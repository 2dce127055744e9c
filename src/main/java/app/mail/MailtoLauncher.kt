/*
 * Opens an ACTION_SENDTO activity for mailto URIs and silently ignores any other scheme.
 */
package app.mail

import android.content.Context
import android.content.Intent
import android.net.Uri

class MailtoLauncher(private val context: Context) : UriLauncher {
    override fun launch(uri: Uri) {
        // The comparison is exact and case-sensitive, so a scheme spelled "MAILTO" is ignored.
        if (uri.scheme != "mailto") {
            return
        }
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        context.startActivity(intent)
    }
}
