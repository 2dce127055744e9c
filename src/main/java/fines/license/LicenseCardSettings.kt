/*
 * Keeps in SharedPreferences whether the add-license card should be shown. The value defaults to
 * true until it is set.
 */
package fines.license

import android.content.SharedPreferences

import storage.prefs.BooleanPrefParam

class LicenseCardSettings(
    prefs: SharedPreferences
) {

    companion object {
        private const val NEED_TO_SHOW_ADD_LICENSE_CARD_KEY = "fines_show_license_card"
    }

    private val needToShowAddLicenseCardParam = BooleanPrefParam(
        prefs = prefs,
        key = NEED_TO_SHOW_ADD_LICENSE_CARD_KEY,
        default = true
    )

    /**
     * Each get and set goes straight through the preference parameter; this class caches nothing,
     * so instances sharing the same prefs see the same flag.
     */
    var needToShowAddLicenseCard: Boolean
        get() = needToShowAddLicenseCardParam.get()
        set(value) = needToShowAddLicenseCardParam.set(value)
}
