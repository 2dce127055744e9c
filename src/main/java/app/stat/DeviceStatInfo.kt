package app.stat

import android.app.Application
import android.os.Build
import app.vehicle.model.CarNumberProvider
import app.vehicle.model.SorNumberProvider
import deviceid.DeviceIdManager

/**
 * The device's and user's stats, read afresh on each call: device id, ring, push token, the device
 * model and Android version, then the extra stats of additionalStatProvider.
 */
class DeviceStatInfo(
    private val app: Application,
    private val additionalStatProvider: AdditionalStatProvider,
    private val deviceIdManager: DeviceIdManager,
    private val ringProvider: CarNumberProvider,
    private val pushTokenProvider: SorNumberProvider
) : AdditionalStatProvider {

    override fun getData(): Map<String, Any> = mapOf(
        "device.id" to deviceIdManager.deviceId.orEmpty(),
        "user.ring" to ringProvider.carNumber.orEmpty(),
        "push.token" to pushTokenProvider.sorNumber.orEmpty(),
        "device.model" to "${Build.MANUFACTURER} ${Build.MODEL}",
        "device.os" to "Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT}), ${app.resources.configuration.locales[0]}"
    ) + additionalStatProvider.getData()
}
