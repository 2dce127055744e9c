package app.notifications3

import app.activity.ActivityStarter
import app.notification3.NotificationModelController as ItemDelegate
import notifications.push.NotificationsCallback
import pushhandler.VehiclePushHandler
import ru.mibevia.fines.notifications.data.NotificationsVehicleInfo

class VehicleNotificationHandler(
    private val outRoute: NotificationsCallback,
    private val analyticsController: VehiclePushHandler
) : ItemDelegate<NotificationsVehicleInfo>() {

    /**
     * The item is reported to analytics as dismissed before it is handed on to the callback.
     */
    override fun onItemClick(
        componentRouter: ActivityStarter,
        position: Int,
        model: NotificationsVehicleInfo,
        id: Long
    ) = run {
        analyticsController.handleVehicleDismissed(model)
        outRoute.onDocumentReceived(model)
    }

    /**
     * Every bind reports the item, so a rebind reports it again.
     */
    override fun onItemBound(
        position: Int,
        model: NotificationsVehicleInfo,
        id: Long
    ) = analyticsController.handleVehicleInfo(model)
}
