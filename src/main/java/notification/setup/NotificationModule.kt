/*
 * Lists the push-side notification dependencies as read-only properties on top of
 * SyncScopeProvider. Three of them are wrapped in ActionProvider, so callers obtain those objects
 * through the provider instead of holding them directly. AppScopes.corePushScope is typed as this
 * interface. The document-adding pieces split into a controller, a scheduler and a provided
 * checker, and the change-controller factory builds per-screen controllers.
 */
package notification.setup

import app.fines.notification.FinesSubscriptionManager
import app.fines.notification.NotificationStatusStorage
import provider.ActionProvider as Provider
import app.notification.FeedbackPushLauncher
import app.notification.FeedbackPushScheduler
import app.notifications.expire.ExpireDiscountNotificationHandler
import app.notifications2.FinesSubscriptionStarter
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor
import push.sync.SyncScopeProvider
import notification.document.DocumentAddingNotificationChecker
import notification.document.DocumentAddingNotificationController
import notification.document.DocumentAddingNotificationScheduler
import push2.PushHandler

/**
 * pushSyncInteractor and pushRegistrationReader sit beside the SyncScopeProvider members.
 */
interface NotificationModule : SyncScopeProvider {
    val feedbackPushScheduler: FeedbackPushScheduler
    val notificationStatusStorage: NotificationStatusStorage
    val finesSubscriptionManager: FinesSubscriptionManager
    val pushSyncInteractor: PushSyncInteractor
    val pushRegistrationReader: PushRegistrationReader
    val notificationControllerFactory: NotificationControllerFactory
    val expireDiscountNotificationHandler: ExpireDiscountNotificationHandler
    val pushHandler: PushHandler
    /**
     * Obtained through the provider on demand, like finesSubscriptionStarter and
     * documentAddingNotificationChecker below.
     */
    val feedbackPushLauncher: Provider<FeedbackPushLauncher>
    val documentAddingNotificationController: DocumentAddingNotificationController
    val documentAddingNotificationScheduler: DocumentAddingNotificationScheduler
    val finesSubscriptionStarter: Provider<FinesSubscriptionStarter>
    /**
     * Builds LazyNotificationChangeController instances from a screen's widget, lifecycle,
     * permission factory and toaster.
     */
    val lazyNotificationChangeControllerFactory: LazyNotificationChangeControllerFactory
    val documentAddingNotificationChecker: Provider<DocumentAddingNotificationChecker>
}
