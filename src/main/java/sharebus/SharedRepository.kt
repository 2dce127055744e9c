package sharebus

import android.content.Context
import android.net.Uri
import app.provider.SharedContentProvider
import com.norlavia.sharebus.NotCompatibleTypeException
import kotlin.reflect.KClass

/**
 * Reads values that sibling apps share through their content providers
 * (content://<authority>/<key>). An app that is not installed gives no data and no error.
 */
class SharedRepository(private val context: Context) {

    fun <T : Any> read(key: String, authority: String, type: KClass<T>): SharedResult<T> {
        return try {
            val uri = Uri.parse("content://$authority/$key")
            // A null cursor means no provider answered, so the result carries neither data nor
            // error.
            val cursor = context.contentResolver.query(uri, null, null, null, null)
                ?: return SharedResult(null, null)
            cursor.use {
                // An empty cursor is an answer that holds no value.
                if (!it.moveToFirst()) return SharedResult(SharedData(null), null)
                val column = it.getColumnIndexOrThrow(SharedContentProvider.COLUMN_VALUE)
                val value: Any? = if (it.isNull(column)) null else when (type) {
                    String::class -> it.getString(column)
                    Int::class -> it.getInt(column)
                    Long::class -> it.getLong(column)
                    // Booleans are stored as integers, so any nonzero value reads as true.
                    Boolean::class -> it.getInt(column) != 0
                    else -> throw NotCompatibleTypeException(type.java.name)
                }
                @Suppress("UNCHECKED_CAST")
                SharedResult(SharedData(value as T?), null)
            }
        } catch (e: Exception) {
            // An unsupported type or a missing value column ends here and is returned as the
            // error.
            SharedResult(null, e)
        }
    }
}
