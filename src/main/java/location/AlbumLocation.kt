package location

import android.content.Context
import android.net.Uri
import crop.CroppedImageSource
import repository.PhotoRepository

/**
 * The images of one album (a media store bucket), newest first, each shown as its crop when it
 * was cropped.
 */
class AlbumLocation(
    private val context: Context,
    private val albumId: String,
    private val croppedImages: CroppedImageSource,
) {

    fun loadImages(): ArrayList<Uri> =
        PhotoRepository(context).getPhotos(albumId).mapTo(ArrayList()) { croppedImages.get(it) }
}
