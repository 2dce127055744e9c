/*
 * Keeps the data version as an int in a private SharedPreferences file, accessed through
 * IntPreference under one key.
 */
package app.migration

import android.content.Context
import android.content.SharedPreferences
import storage.prefs.IntPreference

class SharedPrefsDataVersionRepository(
    context: Context,
    prefsName: String = "data_version_storage"
) : DataVersionRepository {

    private val preferences: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    private val versionValue = IntPreference(preferences, DATA_VERSION_VALUE_KEY, 0)

    override fun getVersion(): Int {
        return versionValue.get()
    }

    override fun setVersion(version: Int) {
        versionValue.set(version)
    }

    private companion object {
        const val DATA_VERSION_VALUE_KEY: String = "data_version_value"
    }
}
