/*
 * Returns the stored device id, or else the id from a CachedDeviceId built over
 * SharedPrefsDeviceId.
 */
package app.device

import android.content.Context
import deviceid.DeviceIdManager
import deviceid.CachedDeviceId as HashDeviceIdManager
import deviceid.SharedPrefsDeviceId

class HashDeviceIdResolver(
  private val context: Context,
  private val deviceIdStorage: DeviceIdStorage
) : DeviceIdManager {

  override fun getDeviceId(): String {
      // The fallback object is built anew on each call, and its id is not written back to
      // DeviceIdStorage.
      return deviceIdStorage.getDeviceId() ?: HashDeviceIdManager(SharedPrefsDeviceId(context), null).deviceId
    }
}
