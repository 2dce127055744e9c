/*
 * Turns an incoming push payload into a FineNotificationInfo and hands it to the alarm scheduler,
 * which schedules the expired-discount notification. Analytics is told about every push before the
 * payload is validated.
 */
package fines.discount

import android.content.Context
import app.discountalarm.DiscountAlarmScheduler
import app.fines.notification.FineNotificationInfo
import notifications.push.ErrorTracker
import push2.PushHandler

class ExpireDiscountPushReceiver(
    private val discountNotificationScheduler: DiscountAlarmScheduler,
    private val errorTracker: ErrorTracker,
    private val analyticsController: pushhandler.ExpireDiscountPushHandler,
) : PushHandler {

    override fun dispatch(
        context: Context,
        payload: Map<String, String>,
        pushSystemId: String
    ) {
        val id = payload["id"]
        val notificationTitle = payload["notificationTitle"].orEmpty()
        val notificationMessage = payload["notificationMessage"].orEmpty()
        val carNumber = payload["carNumber"]
        val sorNumber = payload["sorNumber"]
        val driverLicense = payload["driverLicenseNumber"]
        // Title, message and daysToExpire fall back to empty strings, while car, sor and licence
        // numbers stay null when absent.
        val daysToExpire = payload["daysToExpire"].orEmpty()
        analyticsController.handleGenericPush(
            payload,
            pushSystemId,
            daysToExpire
        )
        // Without an id no notification can point at a fine, so the push is reported as an error
        // and nothing is scheduled.
        if (id == null) {
            errorTracker.report(IllegalStateException("fineId is null"))
            return
        }
        val info = FineNotificationInfo(
            notificationTitle = notificationTitle,
            notificationMessage = notificationMessage,
            fineId = id,
            carNumber = carNumber,
            sorNumber = sorNumber,
            driverLicenseNumber = driverLicense,
            daysToExpire = daysToExpire,
            pushSystemId = pushSystemId
        )
        discountNotificationScheduler.scheduleExpiredDiscountNotification(info)
    }
}
