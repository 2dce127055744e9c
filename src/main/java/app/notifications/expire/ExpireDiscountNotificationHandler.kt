/*
 * Turns an incoming intent about an expiring fine discount into a channel notification.
 * handleIntent reads the push extras and checks that the channel is on and the required fields
 * exist. It then builds a vehicle or driver licence SearchInfo and looks up the matching stored
 * document. From that document it builds one ExpireDiscountPushModel, shared by the notification's
 * tap action, its dismiss action and the analytics call made once the channel reports the
 * notification as shown. Every failed check reports to errorTracker and returns without showing
 * anything, except a disabled channel, which returns silently.
 */
package app.notifications.expire

import pushhandler.ExpireDiscountPushHandler
import android.content.Intent
import app.notification3.ChannelNotifier
import app.notification3.NotificationModelController as NotificationController
import notifications.push.NotificationDriverLicenseSearchInfo as DriverLicenseSearchInfo
import notifications.push.ErrorTracker
import notifications.push.NotificationsRepository
import notifications.push.SearchInfo
import notifications.push.NotificationVehicleSearchInfo as VehicleSearchInfo
import ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel

class ExpireDiscountNotificationHandler(
        private val expiredDiscountPushController: NotificationController<ExpireDiscountPushModel>,
        private val expireDiscountChannel: ChannelNotifier,
        private val documentRepository: NotificationsRepository,
        private val analyticsController: ExpireDiscountPushHandler,
        private val errorTracker: ErrorTracker
) {

    fun handleIntent(intent: Intent) {
        // This is checked before any parsing, so a disabled channel neither reports errors nor
        // looks up documents.
        if (!expireDiscountChannel.isEnabled()) {
            return
        }

        val carNumber = intent.getStringExtra("extra_car_number")
        val sorNumber = intent.getStringExtra("extra_sor_number")
        val driverLicenseNumber = intent.getStringExtra("extra_driver_license_number")
        val title = intent.getStringExtra("notification_title")
        val message = intent.getStringExtra("notification_message")
        val fineId = intent.getStringExtra("fine_id")
        // Missing days and push id become empty strings instead of stopping the handler, unlike
        // the fine id, title and message checked below.
        val daysToExpire = intent.getStringExtra("days_to_expire").orEmpty()
        val pushSystemId = intent.getStringExtra("push_system_id").orEmpty()

        if (fineId == null) {
            errorTracker.report(IllegalStateException("fineId is null"))
            return
        }

        if (title.isNullOrBlank() || message.isNullOrBlank()) {
            errorTracker.report(IllegalStateException("title or message is blank or null."))
            return
        }

        val searchInfo: SearchInfo
        when {
            // Vehicle data wins when both the car and sor numbers are present. A lone car or sor
            // number falls through to the licence check, and with no usable identifier at all the
            // push is reported as invalid.
            !carNumber.isNullOrEmpty() && !sorNumber.isNullOrEmpty() -> {
                searchInfo = VehicleSearchInfo(pushSystemId, carNumber, sorNumber)
            }
            !driverLicenseNumber.isNullOrEmpty() -> {
                searchInfo = DriverLicenseSearchInfo(pushSystemId, driverLicenseNumber)
            }
            else -> {
                errorTracker.report(IllegalStateException("Невалидный пуш: данные по документу отсутсвуют!"))
                return
            }
        }

        // A push for a document that the repository cannot find is reported and dropped.
        val document = documentRepository.findNotification(searchInfo)
        if (document == null) {
            errorTracker.report(IllegalStateException("Пуш о скидке по несуществующему документу $searchInfo!"))
            return
        }

        val model = ExpireDiscountPushModel(
                fineId = fineId,
                document = document,
                daysToExpire = daysToExpire,
                pushSystemId = pushSystemId)

        // The id depends only on the fine id, so a repeat push for the same fine gets the same
        // notification id.
        val notificationId = (fineId + "expired_discount").hashCode()
        // Nothing is reported as shown until resultHandler runs, and only for a Shown result.
        expireDiscountChannel.showNotification(
                id = notificationId,
                builderProvider = { notificationBuilder ->
                    notificationBuilder
                            .setTitle(title)
                            .setText(message)
                            .setSmallIconAndColor(R.drawable.ic_expire_discount, R.color.notification_color)
                            .withModelAction(model, expiredDiscountPushController)
                            .withDeleteModelAction(model, expiredDiscountPushController)
                            .build()
                },
                resultHandler = { result ->
                    if (result is ChannelNotifier.Result.Shown) {
                        // Only a shown result is reported.
                        analyticsController.handleExpireDiscountShown(model)
                    }
                }
        )
    }
}
