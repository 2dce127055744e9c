// Stand-in for the device's media store (authority "media"): image rows are kept in an in-memory
// SQLite table; insert into MediaStore.Images.Media.EXTERNAL_CONTENT_URI adds a row and answers its
// content uri, query answers the rows matching the selection, in the given order, and openFile opens
// the image file that a row's _data names.
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File
import java.io.FileNotFoundException

class MediaStoreProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, " +
            "bucket_id TEXT, bucket_display_name TEXT, mime_type TEXT, date_added INTEGER, date_modified INTEGER, " +
            "datetaken INTEGER, width INTEGER, height INTEGER, orientation INTEGER, _size INTEGER)")
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values))

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

    override fun getType(uri: Uri): String = "image/jpeg"

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        db.query("images", arrayOf("_data"), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null).use { row ->
            if (!row.moveToFirst() || row.isNull(0)) throw FileNotFoundException(uri.toString())
            ParcelFileDescriptor.open(File(row.getString(0)), ParcelFileDescriptor.parseMode(mode))
        }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) =
        db.update("images", values, selection, selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        db.delete("images", selection, selectionArgs)

    companion object {
        /** Registers a fresh media store for the current test. */
        @JvmStatic
        fun install(): MediaStoreProvider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)

        /** Adds an image of [bucketId] to the store, as the camera or a download would. */
        @JvmStatic
        fun MediaStoreProvider.addImage(bucketId: String, bucketName: String, name: String, dateAdded: Long, file: File? = null): Uri =
            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.BUCKET_ID, bucketId)
                put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName)
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.DATE_ADDED, dateAdded)
                put(MediaStore.Images.Media.DATA, file?.path)
            })
    }
}
