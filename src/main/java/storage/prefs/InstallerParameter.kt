package storage.prefs

import android.content.SharedPreferences

/** A string kept under one key; null when nothing is stored, and storing null removes it. */
class InstallerParameter(private val prefs: SharedPreferences, private val key: String) {

    fun get(): String? = prefs.getString(key, null)

    fun set(value: String?) {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
