/*
 * Reads and writes a single Long offset through a LongPreference stored in the given
 * SharedPreferences.
 */
package analytics

import android.content.SharedPreferences
import storage.prefs.LongPreference

class OffsetStorage(prefs: SharedPreferences) {

    private val offsetStore = LongPreference(prefs, "offset_prefs")

    fun getOffset(): Long? {
        return offsetStore.get()
    }

    fun setOffset(value: Long) {
        offsetStore.set(value)
    }
}
