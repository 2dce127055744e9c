/*
 * Single-method interface, so a lambda can supply how a uri is opened.
 */
package links

import android.net.Uri

fun interface UriOpener {
    fun open(uri: Uri)
}
