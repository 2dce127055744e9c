/*
 * Handles a notification action entirely at construction. With data present, it passes the data to
 * the action handler. Without data, it reports an error if a reporter exists. In both branches the
 * activity is finished last.
 */
package notification

import app.activityresult.ActivityRouter
import app.notification.action.NotificationActionHandler
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionData
import foreground.ErrorReporter

class NotificationIntentHandler(
    activityRouter: ActivityRouter,
    alrevioNotificationActionHandler: NotificationActionHandler,
    data: AlrevioNotificationActionData?,
    errorReporter: ErrorReporter?,
) {
    init {
        if (data == null) {
            errorReporter?.report(
                IllegalArgumentException("activity intent without data"),
            )
            activityRouter.finishActivity()
        } else {
            alrevioNotificationActionHandler.handle(activityRouter, data)
            activityRouter.finishActivity()
        }
    }
}
