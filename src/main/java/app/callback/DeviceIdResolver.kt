package app.callback

import sharebus.SharedRepository

/**
 * When no deviceId is saved yet, app tries to get it from the shared storage of the other apps.
 * If no deviceId provided by other apps, then takes the hardware one.
 */
class DeviceIdResolver(
    private val userSharedStorage: UserSharedStorage,
    private val sharedRepository: SharedRepository,
    private val currentApp: AppKind,
    private val errorReporter: ErrorCallback?
) : HardwareDeviceIdProvider {

    /**
     * Lookup order is: saved id, then other apps in AppKind order, then the hardware id. Every
     * found id is saved, so later calls return it from preferences.
     */
    override fun getDeviceId(): String {
        val deviceId = userSharedStorage.getSavedDeviceId()
        if (!deviceId.isNullOrEmpty()) {
            return deviceId
        }
        for (app in AppKind.values()) {
            // The current app's own shared data is never read here.
            if (app == currentApp) continue
            val packageName = app.packageName
            val sharedData = sharedRepository.read(
                "device_id",
                "$packageName.user.data.sharebus",
                String::class
            )
            // Read errors are reported, and the loop moves on to the next app.
            sharedData?.error?.let { errorReporter?.onError(it) }
            val id = sharedData?.data?.value
            // An empty id counts as missing.
            if (!id.isNullOrEmpty()) {
                userSharedStorage.saveDeviceId(id)
                return id
            }
        }
        val id = userSharedStorage.getDeviceId()
        userSharedStorage.saveDeviceId(id)
        return id
    }
}
