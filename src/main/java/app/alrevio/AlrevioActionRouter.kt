/*
 * Connects service start commands to notification handling: each action data the service router
 * extracts is passed to the notification action handler together with the activity starter.
 * Everything is wired in the constructor.
 */
package app.alrevio

import app.activity.ActivityStarter
import app.notification.action.NotificationActionHandler

class AlrevioActionRouter(
    componentRouter: ActivityStarter,
    serviceRouter: ServiceIntentRouter,
    private val alrevioNotificationActionHandler: NotificationActionHandler,
) {

    init {
        serviceRouter.setListener {
            alrevioNotificationActionHandler.handle(componentRouter, it)
        }
    }
}
