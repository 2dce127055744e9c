/*
 * Turns an incoming push about an invalid vehicle document into a system notification. Analytics
 * are told first, then the push is dropped if the channel is off, the title or message is blank,
 * or the repository has no matching notification. Otherwise a `NotificationsVehicleInfo` marked
 * invalid is saved and shown, with the same model wired to both tap and dismiss actions through
 * the controller. A second analytics event fires only once the channel reports that the
 * notification was actually shown.
 */
package app.notifications3

import android.content.Context
import app.notification3.ChannelNotifier
import app.notification3.NotificationModelController
import app.notifications2.R
import notifications.push.ErrorTracker
import notifications.push.NotificationsRepository
import notifications.push.NotificationVehicleSearchInfo as VehicleSearchInfo
import push2.PushHandler
import pushhandler.VehiclePushHandler
import ru.mibevia.fines.notifications.data.NotificationsVehicleInfo

class PushNotificationHandler(
    private val channel: ChannelNotifier,
    private val controller: NotificationModelController<NotificationsVehicleInfo>,
    private val documentRepository: NotificationsRepository,
    private val errorTracker: ErrorTracker,
    private val analyticsController: VehiclePushHandler
) : PushHandler {

    override fun dispatch(
        context: Context,
        payload: Map<String, String>,
        pushSystemId: String
    ) {
        // Runs before any check, so the push is counted even when the channel is disabled or the
        // payload is rejected.
        analyticsController.handleVehiclePush(payload, pushSystemId)
        if (!channel.isEnabled()) return
        val title = payload["notificationTitle"]
        val text = payload["notificationMessage"]
        // A missing `carNumber` or `sorNumber` becomes "" rather than null, so the lookup and the
        // id below can still be built.
        val carNumber = payload["carNumber"].orEmpty()
        val sorNumber = payload["sorNumber"].orEmpty()
        // Blank text is reported as an error, not shown; e.g. a `notificationTitle` of "  " stops
        // here.
        if (title.isNullOrBlank() || text.isNullOrBlank()) {
            errorTracker.report(IllegalStateException("title or message is blank or null."))
            return
        }
        val search = VehicleSearchInfo(pushSystemId, carNumber, sorNumber)
        // The push is only acted on when a stored notification matches this system id and both
        // numbers.
        documentRepository.findNotification(search) ?: run {
            errorTracker.report(IllegalStateException("Пуш о невалидности документа по несуществующему документу $carNumber, $sorNumber!"))
            return
        }
        // The saved and shown model is always marked invalid, whatever the stored record held.
        val notification = NotificationsVehicleInfo(
            pushSystemId,
            carNumber,
            sorNumber,
            isValid = false
        )
        // The record is saved before the notification is posted, so it is already stored when the
        // user taps or dismisses it.
        documentRepository.saveNotification(notification)
        // The notification id is derived from the document numbers
        channel.showNotification(
            { builder -> builder
                .setTitle(title)
                .setText(text)
                .setSmallIconAndColor(
                    R.drawable.notification_icon,
                    R.color.notification_accent
                )
                .withModelAction(
                    notification, controller
                )
                .withDeleteModelAction(
                    notification, controller
                )
                .build()
            },
            "$carNumber$sorNumber".hashCode(),
            { result ->
                if (result is ChannelNotifier.Result.Shown) {
                    // Only the Shown result reaches analytics; any other result is ignored.
                    analyticsController.handleVehicleShown(notification)
                }
            }
        )
    }
}
