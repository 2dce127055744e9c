package push2

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.norlavia.android.pushclient.gms.service.GmsService
import documents.VehicleDocument
import notification.setup.NotificationGraph
import notifications.push.NotificationsCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mibevia.fines.notifications.data.NotificationsDocument
import search.VehicleSearchInfo
import java.util.concurrent.Executor

/**
 * Each push kind, delivered to the messaging service as the host does, through the app's notification
 * graph (documentSource and featureSource as app.AppComponent builds them).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class PushKindsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val system = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val opened = mutableListOf<String>()
    private val navigator = object : NotificationsCallback {
        override fun onLoadStarted() {}
        override fun onLoadFailed() {}
        override fun onPushReceived(fineId: String, notificationDocument: NotificationsDocument) { opened += "fine $fineId" }
        override fun onDocumentReceived(notificationDocument: NotificationsDocument) { opened += "edit ${notificationDocument.getNumber()}" }
    }
    private val direct = Executor { it.run() }
    private val workManager = WorkManagerImpl(
        context, Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build(), WorkManagerTaskExecutor(direct), true
    )
    private val graph = NotificationGraph(context, navigator, workManager)
    private val docs = graph.docs.also { it.vehicles.add(VehicleDocument("А123ВС77", "7700123456")) }
    private val errors = graph.errors
    private val featureSource = graph.featureSource

    @After
    fun close() = docs.close()

    private val service = Robolectric.setupService(GmsService::class.java)

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        service.onStartCommand(intent, 0, 1)
    }

    /** What the system does on a tap: starts the notification's content intent (the action activity). */
    private fun click(posted: android.app.Notification) {
        val intent = shadowOf(posted.contentIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    @Test
    fun newFinePostsOnItsChannelItsClickThroughTheActionActivityOpensTheFineAndItsDismissalReachesTheActionService() {
        deliver("type" to "new_fine", "id" to "f1", "amount" to "150000", "discountAmount" to "75000", "carNumber" to "А123ВС77", "sorNumber" to "7700123456")

        val posted = system.getNotification("f1".hashCode())
        assertEquals("new_fines", posted.channelId)
        assertEquals(context.getString(ru.mibevia.fines.R.string.notification_fine_amount, 1500) + " " +
            context.getString(ru.mibevia.fines.R.string.notification_fine_for_number, "А123ВС77*"), shadowOf(posted).contentTitle)
        assertEquals(context.getString(ru.mibevia.fines.R.string.notification_discount_subtext), shadowOf(posted).contentText)

        click(posted)
        assertEquals(listOf("fine f1"), opened)

        // Swiping it away starts the delete intent (the action service), which reaches the new-fine delegate's analytics.
        val sent = graph.events.size
        val dismiss = shadowOf(posted.deleteIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(dismiss.component!!.className) as Class<Service>, dismiss).create().startCommand(0, 1)
        assertEquals(sent + 1, graph.events.size)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun expiringDiscountSetsAnAlarmWhoseIntentPostsTheNotificationWhoseClickOpensTheFine() {
        deliver("type" to "expire_discount_fine_v2", "id" to "f2", "notificationTitle" to "Скидка", "notificationMessage" to "Осталось 2 дня",
            "carNumber" to "А123ВС77", "sorNumber" to "7700123456", "daysToExpire" to "2")
        assertEquals(0, system.size())

        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals("ru.mibevia.fines.notifications.alarm.receiver.ExpiredDiscountFineNotificationReceiver", fired.component?.className)
        featureSource.expireDiscountNotificationHandler.handleIntent(fired)

        val posted = system.getNotification(("f2" + "expired_discount").hashCode())
        assertEquals("expire_discount_fines", posted.channelId)
        assertEquals("Скидка", shadowOf(posted).contentTitle)
        assertEquals("Осталось 2 дня", shadowOf(posted).contentText)
        click(posted)
        assertEquals(listOf("fine f2"), opened)
    }

    @Test
    fun invalidDocumentsPostsOnItsChannelMarksTheSavedVehicleInvalidAndItsClickOpensIt() {
        deliver("type" to "invalid_documents", "notificationTitle" to "Проверьте СТС", "notificationMessage" to "Данные неверны",
            "carNumber" to "А123ВС77", "sorNumber" to "7700123456")

        val posted = system.getNotification(("А123ВС77" + "7700123456").hashCode())
        assertEquals("invalid_documents", posted.channelId)
        assertEquals("Данные неверны", shadowOf(posted).contentText)
        assertEquals(false, (docs.documents.search(VehicleSearchInfo("А123ВС77", "7700123456")) as VehicleDocument).isValid)
        click(posted)
        assertEquals(listOf("edit А123ВС77"), opened)
    }

    @Test
    fun silentPushIsOnlyCountedAndAPushForAnUnknownDocumentOrWithoutTypeIsReported() {
        deliver("type" to "silent")
        deliver("type" to "new_fine", "id" to "f3", "carNumber" to "B000BB00", "sorNumber" to "1")
        deliver("id" to "f4")

        assertEquals(0, system.size())
        assertEquals(2, errors.size)
        assertNull(system.getNotification("f3".hashCode()))
        assertEquals(2, graph.events.size)
    }
}
