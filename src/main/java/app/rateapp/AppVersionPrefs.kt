/*
 * Reads and writes one stored app version in the given SharedPreferences, which RateAppModule
 * shares with RateAppPrefs under a different key.
 */
package app.rateapp

import android.content.SharedPreferences

class AppVersionPrefs(
    private val sharedPrefs: SharedPreferences
) {

    fun getAppVersion(): Int {
        // -1 comes back until a version has been stored.
        return sharedPrefs.getInt(KEY_APP_VERSION, -1)
    }

    fun setAppVersion(version: Int) {
        sharedPrefs.edit()
            .putInt(KEY_APP_VERSION, version)
            .apply()
    }

    private companion object {

        private const val KEY_APP_VERSION = "app_version"
    }
}
