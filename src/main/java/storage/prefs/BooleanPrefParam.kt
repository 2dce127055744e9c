package storage.prefs

import android.content.SharedPreferences

/** A boolean kept under one key, read as the default until first set. */
class BooleanPrefParam(
    private val prefs: SharedPreferences,
    private val key: String,
    private val default: Boolean
) {
    fun get(): Boolean = prefs.getBoolean(key, default)

    fun set(value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
