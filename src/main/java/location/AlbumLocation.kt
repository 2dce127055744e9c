package location

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import crop.CroppedImageSource

/**
 * The images of one album (a media store bucket), newest first, each shown as its crop when it
 * was cropped.
 */
class AlbumLocation(
    private val context: Context,
    private val albumId: String,
    private val croppedImages: CroppedImageSource,
) {

    fun loadImages(): ArrayList<Uri> {
        val images = ArrayList<Uri>()
        val content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(
            content,
            arrayOf(MediaStore.Images.Media._ID),
            "${MediaStore.Images.Media.BUCKET_ID} = ?",
            arrayOf(albumId),
            "${MediaStore.Images.Media.DATE_ADDED} DESC",
        )?.use { cursor ->
            val id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                images.add(croppedImages.get(ContentUris.withAppendedId(content, cursor.getLong(id))))
            }
        }
        return images
    }
}
