package notification.setup

import android.app.Activity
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
import app.auth.AuthCredentials
import app.fines.notification.NotificationStatusStorage
import app.push.store.SharedPrefsPushStore
import documents.VehicleDocument
import notifications.push.NotificationsCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
import stubs.FinesBackendStub
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** The workers, alarm receiver and back-end switch, run as WorkManager and the system run them, on the app's notification graph. */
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
    private val routes = mutableListOf<String>()
    private val outRoute = object : NotificationsCallback {
        override fun onLoadStarted() { routes += "add vehicle" }
        override fun onLoadFailed() { routes += "feedback form" }
        override fun onPushReceived(pushSystemId: String, notificationDocument: NotificationsDocument) {}
        override fun onDocumentReceived(notificationDocument: NotificationsDocument) {}
    }
    private val graph = NotificationGraph(context, outRoute, workManager)
    private val reminders = graph.featureSource.documentAddingNotificationController
    private val subscriptions = graph.featureSource.finesSubscriptionManager

    @After
    fun stop() {
        backend.close()
        graph.docs.close()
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

    /** What the system does on a tap: starts the notification's content intent (the action activity). */
    private fun click(id: Int) {
        val intent = shadowOf(system.getNotification(id).contentIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    @Test
    fun reminderAfterADayThenTheFeedbackPushTheNextDayAndTheirClicksOpenVehicleAddingAndTheForm() {
        reminders.scheduleFirstReminder()
        assertEquals(TimeUnit.DAYS.toMillis(1), delayOf("document_adding_notification"))

        assertEquals(ListenableWorker.Result.success(), run(DocumentAddingNotificationWorker::class.java))
        assertEquals("add_document_notification_channel_id", system.getNotification(1001).channelId)
        assertEquals(TimeUnit.DAYS.toMillis(1), delayOf("feedback_push"))

        run(FeedbackPushWorker::class.java)
        assertNotNull(system.getNotification(1002))

        click(1001)
        click(1002)
        assertEquals(listOf("add vehicle", "feedback form"), routes)
        assertEquals(2, storage.getDocumentAddingNotificationCounter())
    }

    @Test
    fun noReminderOnceDocumentsAreSynced() {
        graph.docs.vehicles.add(VehicleDocument("А123ВС77", "7700123456"))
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
        // No push registration yet: the worker asks for a push sync and fails.
        assertEquals(ListenableWorker.Result.failure(), run(NewFinesSubscriptionWorker::class.java))

        System.setProperty("fines.api.url", backend.baseUrl())
        SharedPrefsPushStore(context.getSharedPreferences("push_client_prefs", Context.MODE_PRIVATE))
            .save(AuthCredentials.Anon("ring", "device-1"), PushToken("token-2", PushToken.PushTokenConfig("gms", false)), emptySet())
        assertEquals(ListenableWorker.Result.success(), run(NewFinesSubscriptionWorker::class.java))
        assertEquals("true/token-2", backend.subscription("device-1"))
    }

    @Test
    fun discountAlarmReceiverPostsTheNotification() {
        graph.docs.vehicles.add(VehicleDocument("А123ВС77", "7700123456"))
        val intent = Intent().putExtra("fine_id", "f9").putExtra("notification_title", "Скидка").putExtra("notification_message", "Остался 1 день")
            .putExtra("extra_car_number", "А123ВС77").putExtra("extra_sor_number", "7700123456").putExtra("push_system_id", "gms")
        ExpiredDiscountFineNotificationReceiver().onReceive(context, intent)

        assertEquals("expire_discount_fines", system.getNotification(("f9" + "expired_discount").hashCode()).channelId)
    }
}
