/*
 * Turns a new-fine push payload into a system notification. dispatch logs the push, checks that
 * the channel is enabled and reads the fine id and document fields. It then looks up the document
 * in the notifications repository and builds the title and text from string resources. Finally it
 * calls showNotification, either at once or after a photo has loaded. showNotification sets up the
 * builder with click and delete actions through the model controller, and it reports the shown
 * event only when the channel returns Shown.
 */
package po

import android.content.Context
import android.graphics.Bitmap
import app.notifications2.NotificationColors
import app.notifications2.NotificationIcons
import app.notifications2.NotificationStrings
import pushhandler.NewFinePushHandler
import ru.mibevia.fines.notifications.channel.fine.NewFinePushModel
import app.notification2.BitmapLoader
import app.notification2.applyBigPicture
import push2.PushHandler
import notifications.push.NotificationDriverLicenseSearchInfo as DriverLicenseSearchInfo
import notifications.push.ErrorTracker
import notifications.push.NotificationsRepository
import notifications.push.SearchInfo
import app.storage.CarsRepository as TransportNumberFormatter
import notifications.push.NotificationVehicleSearchInfo as VehicleSearchInfo
import app.notification3.ChannelNotifier
import app.notification3.NotificationBuilder
import app.notification3.NotificationModelController as ModelController

class NewFinePushNotifier(
    private val channel: ChannelNotifier,
    private val controller: ModelController<NewFinePushModel>,
    private val documentRepository: NotificationsRepository,
    private val transportNumberFormatter: TransportNumberFormatter,
    private val errorTracker: ErrorTracker,
    private val analyticsController: NewFinePushHandler
) : PushHandler {

    private fun showNotification(
        model: NewFinePushModel, title: String,
        text: String, bitmap: Bitmap?
    ) {
        // The id is the fineId's hash, so pushes for the same fine always get the same
        // notification id.
        channel.showNotification(
            builderProvider = fun(builder: NotificationBuilder) = builder.run {
                // The big picture is applied only when a bitmap was loaded; otherwise a plain
                // notification is built.
                if (bitmap != null) applyBigPicture(bitmap)
                setTitle(title)
                    .setText(text)
                    .setSmallIconAndColor(
                        smallIcon = NotificationIcons.smallIcon,
                        color = NotificationColors.accent
                    )
                    .withModelAction(model, controller)
                    .withDeleteModelAction(model, controller)
                    .build()
            },
            id = model.fineId.hashCode(),
            resultHandler = { result ->
                if (result is ChannelNotifier.Result.Shown) {
                    // Only a Shown result counts as shown; any other result from the channel sends
                    // no event.
                    analyticsController.handleNewFineShown(model)
                }
            }
        )
    }

    override fun dispatch(context: Context, payload: Map<String, String>, pushSystemId: String) {
        // Analytics runs before any check, so pushes are counted even when the channel is disabled
        // or the payload is invalid.
        analyticsController.handleFinePush(payload, pushSystemId)

        // A disabled channel ends dispatch silently, with no error report.
        if (!channel.isEnabled()) return

        val fineId = payload["id"]

        if (fineId == null) {
            errorTracker.report(IllegalStateException("fineId is null"))
            return
        }

        // A missing amount becomes -1, which fails the > 0 checks below in the same way as zero.
        val amount = payload["amount"]?.toInt() ?: -1
        val discountAmount = payload["discountAmount"]?.toInt() ?: -1
        val photoUrl = payload["photoUrl"]
        val carNumber = payload["carNumber"]
        val sorNumber = payload["sorNumber"]
        val driverLicenseNumber = payload["driverLicenseNumber"]

        val document: SearchInfo
        val transportNumber: String

        // A vehicle document needs both carNumber and sorNumber. If either is empty, the driver
        // license is tried instead. A push that carries all three fields is therefore treated as a
        // vehicle.
        if (!carNumber.isNullOrEmpty() && !sorNumber.isNullOrEmpty()) {
            document = VehicleSearchInfo(pushSystemId, carNumber, sorNumber)
            transportNumber = transportNumberFormatter.format(carNumber)
        } else if (!driverLicenseNumber.isNullOrEmpty()) {
            document = DriverLicenseSearchInfo(pushSystemId, driverLicenseNumber)
            // The license number goes through the same formatter as a car number and is shown as
            // the title's number.
            transportNumber = transportNumberFormatter.format(driverLicenseNumber)
        } else {
            errorTracker.report(IllegalStateException("Невалидный пуш: данные по документу отсутсвуют!"))
            return
        }

        // A notification is shown only for a document the repository already knows, and the model
        // it returns goes into the notification model.
        val model = documentRepository.findNotification(document)

        if (model == null) {
            errorTracker.report(IllegalStateException("Пуш о новом штрафе по несуществующему документу $document!"))
            return
        }

        val title = buildString {
            // This uses integer division: an amount of 15050 shows 150, while -1 or 0 select the
            // no-amount string.
            if (amount > 0) {
                append(context.getString(NotificationStrings.fineAmount, amount / 100))
            } else {
                append(context.getString(NotificationStrings.fineNoAmount))
            }
            append(" ")
            append(context.getString(NotificationStrings.fineForNumber, transportNumber))
        }

        // A positive discountAmount selects the discount subtitle; otherwise the plain fine
        // subtitle is used.
        val text = context.getString(
            if (discountAmount > 0) NotificationStrings.discountSubText else NotificationStrings.fineSubText
        )
        val notificationModel = NewFinePushModel(fineId, model, pushSystemId)
        // A null or blank photoUrl skips loading. A failed load is reported, but the notification
        // is still shown, without a picture.
        if (photoUrl.isNullOrBlank()) {
            showNotification(notificationModel, title, text, null)
        } else {
            BitmapLoader(context).loadBitmap(
                url = photoUrl,
                successCallback = { bitmap -> showNotification(notificationModel, title, text, bitmap) },
                errorCallback = { throwable ->
                    errorTracker.report(throwable)
                    showNotification(notificationModel, title, text, null)
                }
            )
        }
    }
}
