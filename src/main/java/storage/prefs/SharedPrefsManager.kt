/*
 * Deletes a named shared preferences file, returning the platform's success flag.
 */
package storage.prefs

import android.content.Context

object SharedPrefsManager {

    fun deletePrefs(context: Context, prefName: String): Boolean {
        return context.deleteSharedPreferences(prefName)
    }
}
