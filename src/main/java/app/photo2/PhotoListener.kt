/*
 * Receives a prepared photo's URI, or notice that preparing it was cancelled.
 */
package app.photo2

import android.net.Uri

interface PhotoListener {
    fun onPhotoReady(uri: Uri)

    fun onPhotoCancelled()
}
