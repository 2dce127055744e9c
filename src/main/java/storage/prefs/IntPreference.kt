package storage.prefs

import android.content.SharedPreferences

/** An int kept under one key, read as the default until first set. */
class IntPreference(
    private val prefs: SharedPreferences,
    private val key: String,
    private val default: Int
) {
    fun get(): Int = prefs.getInt(key, default)

    fun set(value: Int) {
        prefs.edit().putInt(key, value).apply()
    }
}
