/*
 * Stores the resolved ring and device id in a private preferences file, and passes reads of the
 * hardware id and local ring to the injected providers. Saves use apply(), which updates memory at
 * once and writes to disk later.
 */
package app.callback

import android.content.Context
import android.content.SharedPreferences

class UserSharedStorage(
    private val hardwareDeviceIdProvider: HardwareDeviceIdProvider,
    private val localRingProvider: TextProvider,
    context: Context
) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("shared_data_storage", Context.MODE_PRIVATE)

    /**
     * Always asks the hardware provider and never reads preferences; DeviceIdResolver saves this
     * value only when no other source has an id.
     */
    fun getDeviceId(): String {
        return hardwareDeviceIdProvider.deviceId
    }

    fun getLocalRing(): String? {
        return localRingProvider.getText()
    }

    fun getSavedRing(): String? {
        return preferences.getString("ring", null)
    }

    fun getSavedDeviceId(): String? {
        return preferences.getString("device_id", null)
    }

    fun saveRing(ring: String?) {
        preferences.edit()
            .putString("ring", ring)
            .apply()
    }

    fun saveDeviceId(id: String?) {
        preferences.edit()
            .putString("device_id", id)
            .apply()
    }
}
