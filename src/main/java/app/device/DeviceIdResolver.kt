/*
 * Returns the stored device id, filling storage from the hardware provider when the stored value
 * is null or empty.
 */
package app.device

import app.callback.HardwareDeviceIdProvider
import deviceid.DeviceIdManager

class DeviceIdResolver(
  private val deviceIdStorage: DeviceIdStorage,
  private val sharedDeviceIdProvider: HardwareDeviceIdProvider
) : DeviceIdManager {

  override fun getDeviceId(): String {
      if (deviceIdStorage.getDeviceId().isNullOrEmpty()) {
        deviceIdStorage.setDeviceId(sharedDeviceIdProvider.getDeviceId())
      }

      // Re-reads storage after the write; the !! assumes it now holds a value.
      return deviceIdStorage.getDeviceId()!!
    }
}
