/*
 * Opens a Uri; being a fun interface, it can be given as a lambda.
 */
package app.mail

import android.net.Uri

fun interface UriLauncher {
    fun launch(uri: Uri)
}
