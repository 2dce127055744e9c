/*
 * Subclasses supply the authority, the allowed packages and the values. A query first checks the
 * caller, then the authority, takes the last path segment as the key, and returns its value as a
 * one-row cursor. Writes are ignored.
 */
package app.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import com.norlavia.sharebus.NotCompatibleTypeException
import com.norlavia.sharebus.PackageNotAllowedException

/**
 * Read-only provider that serves one value per key (content://<authority>/<key>) to the packages
 * in allowedPackages; any other caller gets PackageNotAllowedException.
 */
abstract class SharedContentProvider : ContentProvider() {

    /**
     * The entries may be null, but a null caller is rejected before this set is checked.
     */
    abstract val allowedPackages: Set<String?>

    abstract fun getAuthority(): String

    abstract fun getValue(key: String): Any?

    abstract fun isDebugMode(): Boolean

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val caller = callingPackage
        // The caller check comes before the authority check, so a package that is not allowed gets
        // the exception even for a foreign URI.
        if (caller == null || caller !in allowedPackages) {
            throw PackageNotAllowedException(caller.toString(), context!!.packageName)
        }
        if (uri.authority != getAuthority()) return null
        val key = uri.lastPathSegment ?: return null
        val value = getValue(key)
        if (isDebugMode()) Log.d("SharedContentProvider", "$caller reads $key")
        // The cursor has one column, "value", and exactly one row.
        val cursor = MatrixCursor(arrayOf(COLUMN_VALUE), 1)
        cursor.addRow(arrayOf(toCursorValue(value)))
        return cursor
    }

    private fun toCursorValue(value: Any?): Any? = when (value) {
        // Null, String, Int and Long pass through unchanged. A Boolean becomes 1 or 0. Any other
        // type, such as Double, throws an exception naming its class.
        null, is String, is Int, is Long -> value
        is Boolean -> if (value) 1 else 0
        else -> throw NotCompatibleTypeException(value.javaClass.name)
    }

    override fun getType(uri: Uri): String? = null

    /**
     * Insert, delete and update change nothing and report no row.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    companion object {
        const val COLUMN_VALUE = "value"
    }
}
