/*
 * Single-method contract for acting on notification action data, given an activity starter.
 */
package app.notification.action

import app.activity.ActivityStarter
import com.norlavia.android.alrevio.notification.action.AlrevioNotificationActionData

interface NotificationActionHandler {
    fun handle(componentRouter: ActivityStarter, actionData: AlrevioNotificationActionData)
}
