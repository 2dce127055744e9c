/*
 * Keeps the latest topline only in memory, in an AtomicReference, so it is lost when the process
 * ends. Disabled topline ids are kept in a private SharedPreferences file instead, so they outlast
 * the process.
 */
package topline

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicReference

class ToplineStorage(context: Context) {

    private val cachedTopline = AtomicReference<Topline?>()

    private val preferences: SharedPreferences = context
        .getSharedPreferences("topline_storage", Context.MODE_PRIVATE)

    var disabledToplineIds: Set<String>
        get() {
            // A missing key reads as an empty set.
            return preferences.getStringSet(
                "disabled_toplines_ids", null
            ) ?: emptySet()
        }
        set(value) {
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            preferences.edit().putStringSet(
                "disabled_toplines_ids", value
            ).apply()
        }

    fun getCachedTopline(): Topline? {
        return cachedTopline.get()
    }

    fun cacheTopline(topline: Topline?) {
        cachedTopline.set(topline)
    }
}
