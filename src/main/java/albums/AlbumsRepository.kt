package albums

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import app.imagepicker.Album
import cropped.CroppedImageStore

/**
 * The albums of the device's photos, read from the MediaStore: one per bucket (folder), named after it, its cover
 * the newest photo in it, shown as its crop when one was made on this screen. Read once and kept until [invalidate].
 */
class AlbumsRepository(private val context: Context, private val croppedImages: CroppedImageStore) {

    private var cached: List<Album>? = null

    val albums: List<Album>
        get() = cached ?: load().also { cached = it }

    /** The next read builds the albums again, against the crops as they are then. */
    fun invalidate() {
        cached = null
    }

    private fun load(): List<Album> {
        val albums = LinkedHashMap<String, Album>()
        context.contentResolver.query(
            IMAGES,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val bucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            val bucketName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            while (cursor.moveToNext()) {
                // Newest first, so the first photo met in a bucket is its cover.
                val bucket = cursor.getString(bucketId) ?: continue
                if (albums.containsKey(bucket)) continue
                val cover = ContentUris.withAppendedId(IMAGES, cursor.getLong(id))
                albums[bucket] = Album(bucket, cursor.getString(bucketName).orEmpty(), cover, croppedImages.getCroppedUri(cover))
            }
        }
        return ArrayList(albums.values)
    }

    private companion object {
        val IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }
}
