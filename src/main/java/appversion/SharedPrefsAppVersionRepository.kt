/*
 * Keeps the version name and first-launch flag in a private SharedPreferences file and writes each
 * change with apply().
 */
package appversion

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class SharedPrefsAppVersionRepository(
    app: Application,
) : AppVersionRepository {

    companion object {
        private const val PREF_KEY = "zenbebex_app_version_prefs"
        private const val PREF_VERSION_NAME = "version_name"
        private const val PREF_IS_FIRST_APP_LAUNCH = "is_first_launch"
        /**
         * Typed as Nothing?, so as the getString default it makes a missing version name come back
         * as null.
         */
        private val nullString = null
    }

    fun setVersionName(currentVersion: String) {
        prefs.edit().putString(PREF_VERSION_NAME, currentVersion).apply()
    }

    private val prefs: SharedPreferences =
        app.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE)

    override fun getVersionName(): String? = prefs.getString(PREF_VERSION_NAME, nullString)

    /**
     * A missing key reads as true, so a fresh install counts as a first launch until
     * setFirstLaunch(false) is stored.
     */
    override fun isFirstLaunch(): Boolean = prefs.getBoolean(PREF_IS_FIRST_APP_LAUNCH, true)

    override fun setFirstLaunch(value: Boolean) {
        prefs.edit().putBoolean(PREF_IS_FIRST_APP_LAUNCH, value).apply()
    }

}
