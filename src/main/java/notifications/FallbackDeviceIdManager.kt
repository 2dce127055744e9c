/*
 * Returns the function's device ID when it is non-null, otherwise the wrapped manager's ID.
 */
package notifications

import deviceid.DeviceIdManager

class FallbackDeviceIdManager(
    private val realDeviceIdManager: DeviceIdManager,
    private val fakeDeviceIdManager: Function0<String?>,
) : DeviceIdManager {
    override fun getDeviceId(): String = fakeDeviceIdManager() ?: realDeviceIdManager.deviceId
}
