/*
 * Stores one boolean that allows or stops the rate prompt; it reads as true until something stores
 * false, so a fresh install is prompted.
 */
package app.rateapp

import android.content.SharedPreferences

class RateAppPrefs(
    private val prefs: SharedPreferences
) {

    fun shouldShowRateApp(): Boolean {
        return prefs.getBoolean(KEY_SHOULD_SHOW_RATE_APP, true)
    }

    fun setShouldShowRateApp(value: Boolean) {
        // apply updates the in-memory value at once and writes to disk later.
        prefs.edit()
            .putBoolean(KEY_SHOULD_SHOW_RATE_APP, value)
            .apply()
    }

    private companion object {

        private const val KEY_SHOULD_SHOW_RATE_APP = "should_show_rate_app"
    }
}
