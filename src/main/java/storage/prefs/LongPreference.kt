package storage.prefs

import android.content.SharedPreferences

/** A long kept under one key, read as the default until first set. */
class LongPreference @JvmOverloads constructor(
    private val prefs: SharedPreferences,
    private val key: String,
    private val default: Long = 0L
) {
    fun get(): Long = prefs.getLong(key, default)

    fun get(default: Long): Long = prefs.getLong(key, default)

    fun set(value: Long) {
        prefs.edit().putLong(key, value).apply()
    }
}
