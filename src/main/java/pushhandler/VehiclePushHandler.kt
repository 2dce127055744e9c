package pushhandler

import ru.mibevia.fines.notifications.data.NotificationsVehicleInfo

/**
 * Covers the vehicle push: tap, raw payload, shown and dismissed callbacks.
 */
interface VehiclePushHandler {
    fun handleVehicleInfo(info: NotificationsVehicleInfo)
    fun handleVehiclePush(args: Map<String, String>, text: String)
    fun handleVehicleShown(info: NotificationsVehicleInfo)
    fun handleVehicleDismissed(info: NotificationsVehicleInfo)
}
