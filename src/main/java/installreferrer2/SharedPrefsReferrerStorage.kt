/*
 * Keeps the install referrer in SharedPreferences under one key. Reads return null until a value
 * is set, and writes are applied asynchronously.
 */
package installreferrer2

import android.content.SharedPreferences

class SharedPrefsReferrerStorage(
    private val sharedPreferences: SharedPreferences
) : InstallReferrerStorage {

    override var installReferrer: String?
        get() = sharedPreferences.getString("referer_key", null)
        set(value) {
            sharedPreferences.edit().putString("referer_key", value).apply()
        }
}
