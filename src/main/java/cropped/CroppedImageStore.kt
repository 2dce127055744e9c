package cropped

import android.net.Uri
import crop.ImageStore

/**
 * The crops made on the picker screen as the album covers see them: a cropped photo is shown as its crop.
 */
class CroppedImageStore(private val images: ImageStore) {

    /** The file [uri]'s crop went to, or [uri] itself when it was not cropped. */
    fun getCroppedUri(uri: Uri): Uri = images.getCroppedImage(uri)?.croppedUri ?: uri
}
