/*
 * Keeps one device id string in a private preferences file, read and written through a single
 * InstallerParameter entry.
 */
package app.device

import android.content.Context
import storage.prefs.InstallerParameter

class DeviceIdStorage(
  context: Context
) {
  private val prefs = context.getSharedPreferences("fines_device_id_storage", Context.MODE_PRIVATE)
  private val storage = InstallerParameter(prefs, "fines_device_id")

  fun getDeviceId(): String? {
    return storage.get()
  }

  fun setDeviceId(hwDeviceId: String?) {
    return storage.set(hwDeviceId)
  }
}
