/*
 * Builds the push and subscription wiring for notifications: a task runner, a device id provider,
 * the subscription manager and starter, the debug subscription state, a handler map keyed by push
 * type, push system settings for gms and hms, and the startup action callback. Most methods
 * forward their arguments into constructors. The action callback is the one place with ordered
 * side effects: it runs an initializer, registers the token callback and then queues a background
 * cache read.
 */
package notification.setup

import android.content.Context
import services.InteractHandler
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.discountalarm.DiscountAlarmScheduler
import app.fines.notification.FinesSubscriptionManager
import app.fines.notification.NotificationStatusStorage
import app.http.HttpClient
import app.notifications2.FinesSubscriptionStarter
import app.notifications2.R
import app.notifications2.SubscriptionWorkScheduler
import app.notifications3.PushNotificationHandler
import push.PushModule
import push.PushSystemSettings
import app.push.PushAnalyticsTracker
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor
import device.DeviceIdProvider
import push.sync.SubscriptionState
import app.pushregistration.PushRegistrar
import app.pushregistration.PushSystemConfig
import app.action.ActionCallback
import com.norlavia.android.pushclient.PushSubscription
import deviceid.DeviceIdManager
import fines.discount.ExpireDiscountPushReceiver
import selridex.CacheReadTask
import po.NewFinePushNotifier
import notifications.push.DebugFlag as DevPushSettings
import push2.PushHandlerMap as HandlerMap

class NotificationSetupModule {

    /**
     * Wraps the background executor so tasks can be submitted together with a class tag, as l does
     * below.
     */
    fun createTaskRunner(bg: BackgroundExecutor): TaskRunner = TaskRunner(bg)

    /**
     * The lambda reads deviceIdManager.deviceId on each call, so nothing is cached and a later
     * change to the id is picked up.
     */
    fun createDeviceIdProvider(deviceIdManager: DeviceIdManager): DeviceIdProvider = DeviceIdProvider {
        deviceIdManager.deviceId
    }

    fun createSubscriptionManager(
        notificationsStatusStorage: NotificationStatusStorage,
        belneLio: HttpClient,
        deviceIdManager: DeviceIdManager,
        discountNotificationScheduler: DiscountAlarmScheduler,
        subscriptionScheduler: SubscriptionWorkScheduler
    ): FinesSubscriptionManager {
        // Arguments pass straight through in parameter order.
        return FinesSubscriptionManager(
            notificationsStatusStorage,
            belneLio,
            deviceIdManager,
            discountNotificationScheduler,
            subscriptionScheduler
        )
    }

    fun createSubscriptionStarter(
        notificationsStatusStorage: NotificationStatusStorage,
        bgInteractor: TaskRunner,
        pushSyncStorage: PushRegistrationReader,
        pushSyncInteractor: PushSyncInteractor,
        newFinesSubscriptionRepository: FinesSubscriptionManager
    ): FinesSubscriptionStarter {
        // The constructor order differs from this method's parameters: subscription manager first,
        // then status storage, runner, interactor and reader.
        return FinesSubscriptionStarter(
            newFinesSubscriptionRepository,
            notificationsStatusStorage,
            bgInteractor,
            pushSyncInteractor,
            pushSyncStorage
        )
    }

    /**
     * isEnabled on the returned state follows the debug flag.
     */
    fun wrapDataSource(
        devPushSettings: DevPushSettings
    ): SubscriptionState {
        return PushSubscriptionProvider(devPushSettings)
    }

    /**
     * Reports a fixed set of subscriptions; only isEnabled varies, reading
     * DevPushSettings.isDebugEnabled each time it is read.
     */
    private class PushSubscriptionProvider(private val devPushSettings: DevPushSettings) : SubscriptionState {

        override val isEnabled: Boolean
            get() = devPushSettings.isDebugEnabled

        override val subscriptions: Set<PushSubscription>
            get() {
                // A new set is built on every read. Three entries pass the same string twice,
                // while silent_channel uses the one-argument constructor.
                return buildSet {
                    add(
                        PushSubscription(
                            "new_fines",
                            "new_fines"
                        )
                    )
                    add(
                        PushSubscription(
                            "expire_discount_fines",
                            "expire_discount_fines"
                        )
                    )
                    add(
                        PushSubscription(
                            "invalid_documents",
                            "invalid_documents"
                        )
                    )
                    add(
                        PushSubscription("silent_channel")
                    )
                }
            }
    }

    fun combineHandlers(
        newFinePushHandler: NewFinePushNotifier,
        expireDiscountPushHandler: ExpireDiscountPushReceiver,
        invalidDocumentPushHandler: PushNotificationHandler,
        silentPushHandler: PushAnalyticsTracker
    ): HandlerMap {
        // Registers four handlers, each under its own key, so no registration here overwrites
        // another.
        val handlerMap = HandlerMap()
        handlerMap.register("new_fine", newFinePushHandler)
        handlerMap.register("expire_discount_fine_v2", expireDiscountPushHandler)
        handlerMap.register("invalid_documents", invalidDocumentPushHandler)
        handlerMap.register("silent", silentPushHandler)
        return handlerMap
    }

    fun createPushModuleProvider(
        gmsScope: PushModule,
        hmsScope: PushModule,
        gmsServicesAvailabilityProvider: InteractHandler,
        hmsServicesAvailabilityProvider: InteractHandler,
        context: Context
    ): List<PushSystemSettings> {
        // Returns gms settings first, then hms. If either module's pushSystem is null, !! throws
        // NullPointerException and the whole call fails with no list.
        return listOf(
            PushSystemSettings(
                PushSystemConfig(
                    "gms",
                    context.getString(R.string.notifications_dev_key),
                    context.getString(R.string.notifications_prod_key),
                    true
                ),
                gmsServicesAvailabilityProvider,
                gmsScope.pushSystem!!
            ),
            PushSystemSettings(
                PushSystemConfig(
                    "hms",
                    context.getString(R.string.notifications_hms_dev_key),
                    context.getString(R.string.notifications_hms_prod_key),
                    true
                ),
                hmsServicesAvailabilityProvider,
                hmsScope.pushSystem!!
            )
        )
    }

    fun createActionCallback(
        initializer: ActionCallback,
        repository: PushRegistrar,
        pushRegistrationSynchronizer: PushRegistrationHandler,
        bgInteractor: TaskRunner,
        pushSyncInteractor: PushSyncInteractor,
        pushSyncStorage: PushRegistrationReader,
        newFinesSubscriptionRepository: FinesSubscriptionManager
    ): ActionCallback = ActionCallback {
        initializer.call()
        repository.register(pushRegistrationSynchronizer)
        l(bgInteractor, pushSyncInteractor, pushSyncStorage, newFinesSubscriptionRepository)
    }

    private fun l(
        bgInteractor: TaskRunner,
        pushSyncInteractor: PushSyncInteractor,
        pushSyncStorage: PushRegistrationReader,
        newFinesSubscriptionRepository: FinesSubscriptionManager
    ) {
        // Submits a CacheReadTask built from the subscription manager, registration reader and
        // sync interactor, tagged with the task's class.
        bgInteractor.run(
            CacheReadTask(
                newFinesSubscriptionRepository,
                pushSyncStorage,
                pushSyncInteractor
            ),
            CacheReadTask::class.java
        )
    }
}
