package notification.setup

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.activity.ActivityStarter
import app.auth.AuthCredentials
import app.discountalarm.DiscountAlarmScheduler
import app.fines.notification.FinesSubscriptionManager
import app.fines.notification.NotificationStatusStorage
import app.http.DefaultRequestFactory
import app.http.HttpClient
import app.mapping.Mapper
import app.notification.FeedbackNotification
import app.notification.FeedbackPushLauncher
import app.notification.FeedbackPushScheduler
import app.notification3.AlrevioNotificationManager
import app.notification3.DefaultNotificationChannel
import app.notification3.NotificationModelController
import app.notifications.expire.ExpireDiscountNotificationHandler
import app.notifications2.SubscriptionWorkScheduler
import app.push.store.PushRegistrationData
import app.transport.Transport
import httpclient.HttpRequestExecutor
import notification.action.NotificationClick
import notification.action.NotificationDelete
import notification.document.DocumentAddingClickAction
import notification.document.DocumentAddingNotificationChecker
import notification.document.DocumentAddingNotificationController
import notification.document.DocumentAddingNotificationScheduler
import notification.document.DocumentAddingNotifier
import notifications.push.NotificationsCallback
import notifications.push.NotificationsRepository
import notifications.push.NotificationVehicleSearchInfo
import notifications.push.SearchInfo
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import push.PushToken
import ru.mibevia.fines.notifications.NewFinesSubscriptionWorker
import ru.mibevia.fines.notifications.alarm.receiver.ExpiredDiscountFineNotificationReceiver
import ru.mibevia.fines.notifications.channel.document.DocumentAddingNotificationWorker
import ru.mibevia.fines.notifications.channel.feedback.FeedbackPushWorker
import ru.mibevia.fines.notifications.data.NotificationsDocument
import ru.mibevia.fines.notifications.data.NotificationsVehicleInfo
import stubs.FinesBackendStub
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** The workers, alarm receiver and back-end switch, run as WorkManager and the system run them, on AppScopes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class NotificationWorkersTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val system = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val sync = Executor { it.run() }
    private val workManager = WorkManagerImpl(
        context, Configuration.Builder().setExecutor(sync).setTaskExecutor(sync).build(), WorkManagerTaskExecutor(sync), true
    )
    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val storage = NotificationStatusStorage(context)
    private var synced = false
    private val car = NotificationsVehicleInfo("gms", "А123ВС77", "7700123456", true)
    private val repository = object : NotificationsRepository {
        override fun isSynced() = synced
        override fun saveNotification(document: NotificationsDocument) {}
        override fun findNotification(searchInfo: SearchInfo): NotificationsDocument? =
            car.takeIf { searchInfo == NotificationVehicleSearchInfo("gms", car.getNumber(), car.getSorNumber()) }
    }
    private val routes = mutableListOf<String>()
    private val outRoute = object : NotificationsCallback {
        override fun onLoadStarted() { routes += "add vehicle" }
        override fun onLoadFailed() { routes += "feedback form" }
        override fun onPushReceived(pushSystemId: String, notificationDocument: NotificationsDocument) {}
        override fun onDocumentReceived(notificationDocument: NotificationsDocument) {}
    }
    private val documentsAnalytics = object : notification.analytics.AnalyticsController, analytics.AnalyticsController {
        override fun sendShowEvent() {}
        override fun sendClickEvent() {}
        override fun sendDeleteEvent() {}
        override fun trackFeedbackPushShown() {}
        override fun trackFeedbackPushClicked() {}
        override fun trackFeedbackPushDismissed() {}
    }
    private val addDocuments = AlrevioNotificationManager(context).createChannel(
        DefaultNotificationChannel("add_document_notification_channel_id", "Напоминание", "") { true }
    )
    private val reminders = DocumentAddingNotificationController(DocumentAddingNotificationScheduler(workManager), repository, storage)
    private val feedbackScheduler = FeedbackPushScheduler(workManager)
    private val reminderClick = DocumentAddingClickAction(outRoute, reminders, documentsAnalytics)
    private val notifier = DocumentAddingNotifier(
        addDocuments, addDocuments.addClickListener(reminderClick, "DOCUMENT_ADDING_NOTIFICATION_CLICK_LISTENER_TAG"),
        addDocuments.addDeleteListener(object : NotificationDelete() { override fun onDelete(notificationId: Int, deleteTimestamp: Long) {} }, "DOCUMENT_ADDING_NOTIFICATION_DELETE_LISTENER_TAG"),
        feedbackScheduler, documentsAnalytics
    )
    private val feedback = FeedbackNotification(
        addDocuments, addDocuments.addClickListener(object : NotificationClick() { override fun onClick(componentRouter: ActivityStarter, notificationId: Int, clickTimestamp: Long) {} }, "FEEDBACK_NOTIFICATION_CLICK_LISTENER_TAG"),
        addDocuments.addDeleteListener(object : NotificationDelete() { override fun onDelete(notificationId: Int, deleteTimestamp: Long) {} }, "FEEDBACK_NOTIFICATION_DELETE_LISTENER_TAG"),
        documentsAnalytics
    )
    private val alarms = DiscountAlarmScheduler(context)
    private val belneLio = HttpClient(HttpRequestExecutor(OkHttpClient()), { Transport("p36", Mapper().build()) }, DefaultRequestFactory(), null)
    private val subscriptions = FinesSubscriptionManager(storage, belneLio, { "device-1" }, alarms, SubscriptionWorkScheduler(workManager))
    private var registration: PushRegistrationData? = null
    private val discountAnalytics = object : pushhandler.ExpireDiscountPushHandler {
        override fun handleExpireDiscount(model: ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel) {}
        override fun handleGenericPush(args: Map<String, String>, title: String, text: String) {}
        override fun handleExpireDiscountShown(model: ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel) {}
        override fun handleExpireDiscountDismissed(model: ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel) {}
    }
    private var pushSyncs = 0

    private val module = object : NotificationModule {
        override val feedbackPushScheduler get() = feedbackScheduler
        override val notificationStatusStorage get() = storage
        override val finesSubscriptionManager get() = subscriptions
        override val pushSyncInteractor = object : app.push.sync.PushSyncInteractor { override fun sync() { pushSyncs++ } }
        override val pushRegistrationReader = object : app.push.store.PushRegistrationReader { override fun load() = registration }
        override val notificationControllerFactory get() = TODO()
        override val expireDiscountNotificationHandler = ExpireDiscountNotificationHandler(
            object : NotificationModelController<ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel>() {},
            AlrevioNotificationManager(context).createChannel(DefaultNotificationChannel("expire_discount_fines", "Скидки", "") { true }),
            repository, discountAnalytics, { throw AssertionError(it) })
        override val pushHandler get() = TODO()
        override val feedbackPushLauncher = provider.ActionProvider { FeedbackPushLauncher(feedback, repository) }
        override val documentAddingNotificationController get() = reminders
        override val documentAddingNotificationScheduler get() = TODO()
        override val finesSubscriptionStarter get() = TODO()
        override val lazyNotificationChangeControllerFactory get() = TODO()
        override val documentAddingNotificationChecker = provider.ActionProvider { DocumentAddingNotificationChecker(notifier, repository) }
        override val syncAction get() = TODO()
        override val scopeBlock get() = TODO()
    }

    init {
        AppScopes.corePushScope = module
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    private fun delayOf(uniqueName: String): Long {
        val info = workManager.getWorkInfosForUniqueWork(uniqueName).get().single()
        return workManager.workDatabase.workSpecDao().getWorkSpec(info.id.toString())!!.initialDelay
    }

    /** What WorkManager does when the work is due: builds the worker by its class and runs it. */
    private fun run(worker: Class<out Worker>): ListenableWorker.Result {
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, sync,
            WorkManagerTaskExecutor(sync), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        return WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(context, worker.name, params)!!
            .let { (it as Worker).doWork() }
    }

    @Test
    fun reminderAfterADayThenTheFeedbackPushTheNextDayAndAClickOpensVehicleAdding() {
        reminders.scheduleFirstReminder()
        assertEquals(TimeUnit.DAYS.toMillis(1), delayOf("document_adding_notification"))

        assertEquals(ListenableWorker.Result.success(), run(DocumentAddingNotificationWorker::class.java))
        assertEquals("add_document_notification_channel_id", system.getNotification(1001).channelId)
        assertEquals(TimeUnit.DAYS.toMillis(1), delayOf("feedback_push"))

        run(FeedbackPushWorker::class.java)
        assertNotNull(system.getNotification(1002))

        reminderClick.onClick(object : ActivityStarter { override val context = this@NotificationWorkersTest.context }, 1001, 0)
        assertEquals(listOf("add vehicle"), routes)
        assertEquals(2, storage.getDocumentAddingNotificationCounter())
    }

    @Test
    fun noReminderOnceDocumentsAreSynced() {
        synced = true
        reminders.scheduleFirstReminder()
        run(DocumentAddingNotificationWorker::class.java)

        assertEquals(0, workManager.getWorkInfosForUniqueWork("document_adding_notification").get().size)
        assertNull(system.getNotification(1001))
    }

    @Test
    fun switchSubscribesAndUnsubscribesAtTheBackEndAndAFailedSendIsRetriedByTheWorker() {
        subscriptions.sendSubscription(true, "token-1")
        assertEquals("true/token-1", backend.subscription("device-1"))
        assertTrue(subscriptions.isSubscribed())
        val receiver = ComponentName(context, ExpiredDiscountFineNotificationReceiver::class.java)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.packageManager.getComponentEnabledSetting(receiver))

        subscriptions.sendSubscription(false, "token-1")
        assertEquals("false/token-1", backend.subscription("device-1"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.packageManager.getComponentEnabledSetting(receiver))

        System.setProperty("fines.api.url", "http://127.0.0.1:9/")
        runCatching { subscriptions.sendSubscriptionSafely(true, "token-2") }
        assertEquals(1, workManager.getWorkInfosForUniqueWork("subscribe_for_notifications").get().size)
        assertEquals(ListenableWorker.Result.failure(), run(NewFinesSubscriptionWorker::class.java))
        assertEquals(1, pushSyncs)

        System.setProperty("fines.api.url", backend.baseUrl())
        registration = PushRegistrationData(AuthCredentials.Anon("ring", "device-1"), PushToken("token-2", PushToken.PushTokenConfig("gms", false)), emptySet())
        assertEquals(ListenableWorker.Result.success(), run(NewFinesSubscriptionWorker::class.java))
        assertEquals("true/token-2", backend.subscription("device-1"))
    }

    @Test
    fun discountAlarmReceiverPostsTheNotification() {
        val intent = Intent().putExtra("fine_id", "f9").putExtra("notification_title", "Скидка").putExtra("notification_message", "Остался 1 день")
            .putExtra("extra_car_number", car.getNumber()).putExtra("extra_sor_number", car.getSorNumber()).putExtra("push_system_id", "gms")
        ExpiredDiscountFineNotificationReceiver().onReceive(context, intent)

        assertEquals("expire_discount_fines", system.getNotification(("f9" + "expired_discount").hashCode()).channelId)
    }
}
