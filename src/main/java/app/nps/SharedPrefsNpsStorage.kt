/*
 * Backs NpsStorage with a private SharedPreferences file, so the last-shown time reads as 0 until
 * it is first written.
 */
package app.nps

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsNpsStorage(context: Context) : NpsStorage {

    private val prefs: SharedPreferences = context.getSharedPreferences("nps_shown_storage", Context.MODE_PRIVATE)

    override var lastShownDate: Long
        get() = prefs.getLong("last_shown_date", 0)
        set(value) {
            // apply() writes the value asynchronously.
            prefs.edit().putLong("last_shown_date", value).apply()
        }
}
