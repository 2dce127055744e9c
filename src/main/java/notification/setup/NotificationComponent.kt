/*
 * Describes the notification scope's graph: three ChannelNotifier channels for new fines, expiring
 * discounts and invalid documents, plus callbacks and helpers. The base getter returns
 * notificationManager, so both lookups yield the same object.
 */
package notification.setup

import app.callbacks.CookieSaver
import app.notification.FeedbackNotification
import app.notification3.AlrevioNotificationManager
import app.notification3.ChannelNotifier
import app.notification3.Scope
import app.action.ActionCallback
import notification.document.DocumentAddingNotifier

interface NotificationComponent : Scope, app.notification3.NotificationComponent {
    val newFineChannel: ChannelNotifier
    val expireDiscountChannel: ChannelNotifier
    val invalidDocumentsChannel: ChannelNotifier
    /**
     * Nullable, so every consumer has to handle a missing view factory.
     */
    val viewFactory: ViewFactory?
    val actionCallback: ActionCallback
    val cookieSaver: CookieSaver
    val documentAddingNotifier: DocumentAddingNotifier
    val feedbackNotification: FeedbackNotification
    val notificationManager: AlrevioNotificationManager

    /** The same manager, for the components that look the notification manager up (the version tracker). */
    override fun getAlrevioNotificationManager(): AlrevioNotificationManager = notificationManager
}
