/*
 * Builds the channel- and screen-facing notification objects. For each push kind (new fine,
 * expiring discount, invalid document), a ChannelNotifier creates an item channel from a delegate
 * and a string tag. That channel then goes, with the notifier, the notifications repository and
 * the error tracker, to the handler for that kind. Other methods build the document-adding
 * controller and checker, the feedback launcher and two change controllers for a widget and
 * lifecycle. The thin wrappers expose a PushDispatcher as PushHandler and an analytics
 * NotificationHandler as PushAnalyticsTracker.
 */
package notification.setup

import androidx.lifecycle.Lifecycle
import app.background.TaskRunner
import app.discountalarm.DiscountAlarmScheduler
import app.fines.notification.FinesSubscriptionManager
import app.fines.notification.NotificationStatusStorage
import provider.ActionProvider
import app.notification.FeedbackNotification
import app.notification.FeedbackPushLauncher
import app.notification3.ChannelNotifier
import app.notification3.NotificationModelController as ItemChannel
import app.notifications.expire.ExpireDiscountNotificationHandler
import app.notifications3.PushNotificationHandler
import app.notifications3.VehicleNotificationHandler
import app.permission.PermissionRequest
import app.push.PushAnalyticsTracker
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor
import toast.Toaster
import fines.discount.ExpireDiscountPushReceiver
import fines.discount.ExpireDiscountPushHandler as ExpiredDiscountPushHandler
import notification.document.DocumentAddingNotificationChecker
import notification.document.DocumentAddingNotificationController
import notification.document.DocumentAddingNotificationScheduler
import notification.document.DocumentAddingNotifier
import pushhandler.ExpireDiscountPushHandler
import pushhandler.NewFinePushHandler
import pushhandler.NotificationHandler
import pushhandler.VehiclePushHandler
import po.NewFinePushDelegate
import po.NewFinePushNotifier
import notifications.push.ErrorTracker
import notifications.push.NotificationsCallback
import notifications.push.NotificationsRepository
import app.storage.CarsRepository as TransportNumberFormatter
import push2.PushDispatcher
import push2.PushHandler
import ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel
import ru.mibevia.fines.notifications.ui.LazyNotificationChangeController
import ru.mibevia.fines.notifications.ui.NotificationChangeController
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget

class NotificationUiModule {

    fun createDocumentAddingController(
        documentAddScheduler: DocumentAddingNotificationScheduler,
        documentRepository: NotificationsRepository,
        notificationsStatusStorage: NotificationStatusStorage
    ): DocumentAddingNotificationController {
        // Passes the scheduler, repository and status storage through in parameter order.
        return DocumentAddingNotificationController(
            documentAddScheduler,
            documentRepository,
            notificationsStatusStorage
        )
    }

    fun createDocumentAddingChecker(
        documentAddingNotification: DocumentAddingNotifier,
        documentRepository: NotificationsRepository
    ): DocumentAddingNotificationChecker {
        // The checker gets the notifier and repository but, unlike the controller, no status
        // storage.
        return DocumentAddingNotificationChecker(documentAddingNotification, documentRepository)
    }

    fun createExpireDiscountChannel(
        expireDiscountChannel: ChannelNotifier,
        analyticsController: ExpireDiscountPushHandler,
        outRoute: NotificationsCallback
    ): ItemChannel<ExpireDiscountPushModel> {
        // The delegate is built from the pushhandler analytics object and the notifications
        // callback; EXPIRED_DISCOUNT is the tag passed with it.
        return expireDiscountChannel.createItemChannel(
            ExpiredDiscountPushHandler(analyticsController, outRoute),
            "EXPIRED_DISCOUNT"
        )
    }

    fun createExpireDiscountPushHandler(
        analyticsController: ExpireDiscountPushHandler,
        expireDiscountPushController: ActionProvider<ItemChannel<ExpireDiscountPushModel>>,
        discountNotificationScheduler: DiscountAlarmScheduler,
        errorTracker: ErrorTracker
    ): ExpireDiscountPushReceiver {
        // get() runs before the receiver is built and its returned channel is discarded; the
        // receiver gets only the scheduler, error tracker and analytics object.
        expireDiscountPushController.get()
        return ExpireDiscountPushReceiver(
            discountNotificationScheduler,
            errorTracker,
            analyticsController
        )
    }

    fun createExpireDiscountNotificationHandler(
        expiredDiscountPushController: ItemChannel<ExpireDiscountPushModel>,
        expireDiscountChannel: ChannelNotifier,
        documentRepository: NotificationsRepository,
        analyticsController: ExpireDiscountPushHandler,
        errorTracker: ErrorTracker
    ): ExpireDiscountNotificationHandler {
        // Receives an already built item channel, such as the one createExpireDiscountChannel
        // returns, plus the notifier it came from; all five arguments pass through in parameter
        // order.
        return ExpireDiscountNotificationHandler(
            expiredDiscountPushController,
            expireDiscountChannel,
            documentRepository,
            analyticsController,
            errorTracker
        )
    }

    fun createFeedbackPushLauncher(
        feedbackNotification: FeedbackNotification,
        documentRepository: NotificationsRepository
    ): FeedbackPushLauncher {
        return FeedbackPushLauncher(feedbackNotification, documentRepository)
    }

    fun createVehicleHandler(
        invalidDocumentChannel: ChannelNotifier,
        documentRepository: NotificationsRepository,
        outRoute: NotificationsCallback,
        errorTracker: ErrorTracker,
        invalidDocumentsPushAnalytics: VehiclePushHandler
    ): PushNotificationHandler {
        // The same notifier creates the item channel tagged INVALID_DOCUMENT and is also passed to
        // the handler; the analytics object goes both to the delegate and to the handler.
        val itemChannel = invalidDocumentChannel.createItemChannel(
            VehicleNotificationHandler(outRoute, invalidDocumentsPushAnalytics),
            "INVALID_DOCUMENT"
        )
        return PushNotificationHandler(
            invalidDocumentChannel,
            itemChannel,
            documentRepository,
            errorTracker,
            invalidDocumentsPushAnalytics
        )
    }

    fun createLazyController(
        notificationChangeWidget: NotificationChangeWidget,
        lifecycle: Lifecycle,
        newFinesSubscriptionRepository: FinesSubscriptionManager,
        pushSyncInteractor: PushSyncInteractor,
        pushSyncStorage: PushRegistrationReader,
        bgInteractor: TaskRunner,
        countingPermissionRequestFactory: PermissionRequest.PermissionRequestFactory,
        toaster: Toaster
    ): LazyNotificationChangeController {
        // The constructor order is reshuffled: widget, subscription manager, reader, interactor,
        // runner, lifecycle, permission factory, toaster.
        // LazyNotificationChangeControllerFactory.create asks only for the widget, lifecycle,
        // permission factory and toaster; the other four inputs here are module-level
        // dependencies.
        return LazyNotificationChangeController(
            notificationChangeWidget,
            newFinesSubscriptionRepository,
            pushSyncStorage,
            pushSyncInteractor,
            bgInteractor,
            lifecycle,
            countingPermissionRequestFactory,
            toaster
        )
    }

    fun createNewFineHandler(
        newFineChannel: ChannelNotifier,
        analyticsController: NewFinePushHandler,
        documentRepository: NotificationsRepository,
        outRoute: NotificationsCallback,
        transportNumberFormatter: TransportNumberFormatter,
        errorTracker: ErrorTracker
    ): NewFinePushNotifier {
        // Same pattern as the vehicle handler, with tag NEW_FINE. The analytics object reaches
        // both the delegate and the notifier, while CarsRepository, imported as
        // TransportNumberFormatter, goes only to the notifier.
        val itemChannel = newFineChannel.createItemChannel(NewFinePushDelegate(analyticsController, outRoute), "NEW_FINE")
        return NewFinePushNotifier(
            newFineChannel,
            itemChannel,
            documentRepository,
            transportNumberFormatter,
            errorTracker,
            analyticsController
        )
    }

    fun createChangeController(
        notificationChangeWidget: NotificationChangeWidget,
        lifecycle: Lifecycle,
        subscriptionRepository: FinesSubscriptionManager,
        pushSyncInteractor: PushSyncInteractor,
        pushSyncStorage: PushRegistrationReader,
        bgInteractor: TaskRunner,
        permissionFactory: PermissionRequest.PermissionRequestFactory,
        toaster: Toaster
    ): NotificationChangeController {
        // Takes the same inputs as createLazyController and passes them in the same reshuffled
        // order, but builds a NotificationChangeController.
        return NotificationChangeController(
            notificationChangeWidget,
            subscriptionRepository,
            pushSyncStorage,
            pushSyncInteractor,
            bgInteractor,
            lifecycle,
            permissionFactory,
            toaster
        )
    }

    fun createPushHandler(impl: PushDispatcher): PushHandler {
        // Returns the dispatcher itself typed as PushHandler, with no wrapping.
        return impl
    }

    fun wrapNotificationHandler(
        analyticsController: NotificationHandler
    ): PushAnalyticsTracker {
        // Unlike createPushHandler, this creates a new PushAnalyticsTracker around the analytics
        // handler on each call.
        return PushAnalyticsTracker(analyticsController)
    }
}
