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
     * The tap is reported to analytics before the item is handed on to the callback.
     */
    override fun onItemClick(
        componentRouter: ActivityStarter,
        position: Int,
        model: NotificationsVehicleInfo,
        id: Long
    ) = run {
        analyticsController.handleVehicleInfo(model)
        outRoute.onDocumentReceived(model)
    }

    /**
     * A dismissal is only reported to analytics.
     */
    override fun onItemDismiss(
        position: Int,
        model: NotificationsVehicleInfo,
        id: Long
    ) = analyticsController.handleVehicleDismissed(model)
}
