/*
 * Counts requests per permission in a private SharedPreferences file, keyed by the permission
 * string.
 */
package permissions

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsPermissionStore(
    hostProvider: () -> Context,
) : PermissionStore {

    companion object {
        private const val Pref_KEY = "permissionRequestStorage"
    }

    /**
     * Lazy, so the context provider is first called when a method touches prefs, not at
     * construction.
     */
    private val prefs: SharedPreferences by lazy {
        hostProvider.invoke().getSharedPreferences(Pref_KEY, Context.MODE_PRIVATE)
    }

    override fun remove(permission: String) {
        prefs.edit().remove(permission).apply()
    }

    override fun getRequestCount(permission: String): Long {
        // A permission that was never recorded, or was removed, reads as 0.
        return prefs.getLong(permission, 0)
    }

    override fun recordRequest(permission: String) {
        // A negative stored count is treated as zero before incrementing.
        val currentRequestCount = prefs.getLong(permission, 0).coerceAtLeast(0L)
        prefs.edit().putLong(permission, currentRequestCount + 1).apply()
    }

}
