package repository

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The recent photos of the device: every image of the MediaStore (or of one album, a MediaStore
 * bucket), newest first.
 */
class PhotoRepository(private val context: Context) {

    fun getPhotos(albumId: String? = null): ArrayList<Uri> {
        val photos = arrayListOf<Uri>()
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(
            images,
            arrayOf(MediaStore.Images.Media._ID),
            albumId?.let { "${MediaStore.Images.Media.BUCKET_ID} = ?" },
            albumId?.let { arrayOf(it) },
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                photos.add(ContentUris.withAppendedId(images, cursor.getLong(idColumn)))
            }
        }
        return photos
    }
}
