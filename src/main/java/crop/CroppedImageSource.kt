package crop

import android.net.Uri

/**
 * Shows each image as its crop: the cropped file when the image was cropped, the image itself
 * otherwise.
 */
class CroppedImageSource(private val croppedImages: ImageStore) {

    fun get(uri: Uri): Uri = croppedImages.getCroppedImage(uri)?.croppedUri ?: uri
}
