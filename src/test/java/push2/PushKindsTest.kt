package push2

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.di4.AppComponentImpl
import com.norlavia.android.pushclient.gms.service.GmsService
import inject.android.AlrevioInjector
import push.PushSystem
import app.discountalarm.DiscountAlarmScheduler
import app.notification3.AlrevioNotificationManager
import app.notification3.DefaultNotificationChannel
import app.notification3.NotificationModelController
import notifications.push.NotificationsCallback
import app.notifications.expire.ExpireDiscountNotificationHandler
import app.notifications3.PushNotificationHandler
import app.push.PushAnalyticsTracker
import fines.discount.ExpireDiscountPushReceiver
import notifications.push.NotificationVehicleSearchInfo
import notifications.push.NotificationsRepository
import notifications.push.SearchInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import po.NewFinePushDelegate
import po.NewFinePushNotifier
import pushhandler.ExpireDiscountPushHandler
import pushhandler.NewFinePushHandler
import pushhandler.NotificationHandler
import pushhandler.VehiclePushHandler
import ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel
import ru.mibevia.fines.notifications.channel.fine.NewFinePushModel
import ru.mibevia.fines.notifications.data.NotificationsDocument
import ru.mibevia.fines.notifications.data.NotificationsVehicleInfo

/** Each push kind, delivered to the messaging service as the host does, through the app's push component and dispatcher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class PushKindsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val system = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val events = mutableListOf<String>()
    private val errors = mutableListOf<Throwable>()
    private val car = NotificationsVehicleInfo("gms", "А123ВС77", "7700123456", true)
    private val saved = mutableListOf<NotificationsDocument>()

    private val repository = object : NotificationsRepository {
        override fun isSynced() = true
        override fun saveNotification(document: NotificationsDocument) { saved += document }
        override fun findNotification(searchInfo: SearchInfo): NotificationsDocument? =
            car.takeIf { searchInfo == NotificationVehicleSearchInfo("gms", car.getNumber(), car.getSorNumber()) }
    }

    private val analytics = object : NewFinePushHandler, ExpireDiscountPushHandler, VehiclePushHandler, NotificationHandler {
        override fun handleFinePush(args: Map<String, String>, text: String) { events += "fine push" }
        override fun handleNewFine(model: NewFinePushModel) {}
        override fun handleNewFineShown(model: NewFinePushModel) {}
        override fun handleNewFineDismissed(model: NewFinePushModel) {}
        override fun handleExpireDiscount(model: ExpireDiscountPushModel) {}
        override fun handleGenericPush(args: Map<String, String>, title: String, text: String) { events += "discount push" }
        override fun handleExpireDiscountShown(model: ExpireDiscountPushModel) {}
        override fun handleExpireDiscountDismissed(model: ExpireDiscountPushModel) { events += "discount shown" }
        override fun handleVehicleInfo(info: NotificationsVehicleInfo) {}
        override fun handleVehiclePush(args: Map<String, String>, text: String) { events += "vehicle push" }
        override fun handleVehicleShown(info: NotificationsVehicleInfo) { events += "vehicle shown" }
        override fun handleVehicleDismissed(info: NotificationsVehicleInfo) {}
        override fun handleAction(action: String) { events += "silent $action" }
    }

    private val notifications = AlrevioNotificationManager(context)
    private fun channel(id: String) = notifications.createChannel(DefaultNotificationChannel(id, id, "") { true })
    private val alarms = DiscountAlarmScheduler(context)
    private val opened = mutableListOf<String>()
    private val navigator = object : NotificationsCallback {
        override fun onLoadStarted() {}
        override fun onLoadFailed() {}
        override fun onPushReceived(pushSystemId: String, notificationDocument: NotificationsDocument) { opened += "fine $pushSystemId" }
        override fun onDocumentReceived(notificationDocument: NotificationsDocument) {}
    }
    private val newFineClick = NewFinePushDelegate(analytics, navigator)
    private val discountNotifications = ExpireDiscountNotificationHandler(
        object : NotificationModelController<ExpireDiscountPushModel>() {}, channel("expire_discount_fines"), repository, analytics
    ) { errors += it }

    init {
        val handlers = PushHandlerMap()
        handlers.register("new_fine", NewFinePushNotifier(channel("new_fines"), newFineClick, repository, { "$it*" }, { errors += it }, analytics))
        handlers.register("expire_discount_fine_v2", ExpireDiscountPushReceiver(alarms, { errors += it }, analytics))
        handlers.register("invalid_documents", PushNotificationHandler(channel("invalid_documents"), object : NotificationModelController<NotificationsVehicleInfo>() {}, repository, { errors += it }, analytics))
        handlers.register("silent", PushAnalyticsTracker(analytics))
        pipeline = PushDispatcher(handlers, {}, { errors += it })
    }

    private val service = Robolectric.setupService(GmsService::class.java)

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        service.onStartCommand(intent, 0, 1)
    }

    @Test
    fun newTokenReachesThePushSystemsTokenListeners() {
        val tokens = mutableListOf<String>()
        component.pushSystem!!.setListener(object : PushSystem.TokenListener { override fun onToken(token: String) { tokens += token } })
        service.onStartCommand(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-1"), 0, 1)
        assertEquals(listOf("t-1"), tokens)
    }

    @Test
    fun newFinePostsOnItsChannelAndItsClickOpensTheFine() {
        deliver("type" to "new_fine", "id" to "f1", "amount" to "150000", "discountAmount" to "75000", "carNumber" to car.getNumber(), "sorNumber" to car.getSorNumber())

        val posted = system.getNotification("f1".hashCode())
        assertEquals("new_fines", posted.channelId)
        assertEquals(context.getString(ru.mibevia.fines.R.string.notification_fine_amount, 1500) + " " +
            context.getString(ru.mibevia.fines.R.string.notification_fine_for_number, "А123ВС77*"), shadowOf(posted).contentTitle)
        assertEquals(context.getString(ru.mibevia.fines.R.string.notification_discount_subtext), shadowOf(posted).contentText)
        assertEquals("com.norlavia.android.alrevio.notification.action.activity.AlrevioNotificationActionActivity",
            shadowOf(posted.contentIntent).savedIntent.component?.className)

        newFineClick.onItemClick(object : app.activity.ActivityStarter { override val context = this@PushKindsTest.context }, 0, NewFinePushModel("f1", car, "gms"), 0)
        assertEquals(listOf("fine f1"), opened)
    }

    @Test
    fun expiringDiscountSetsAnAlarmWhoseIntentPostsTheNotification() {
        deliver("type" to "expire_discount_fine_v2", "id" to "f2", "notificationTitle" to "Скидка", "notificationMessage" to "Осталось 2 дня",
            "carNumber" to car.getNumber(), "sorNumber" to car.getSorNumber(), "daysToExpire" to "2")
        assertEquals(0, system.size())

        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals("ru.mibevia.fines.notifications.alarm.receiver.ExpiredDiscountFineNotificationReceiver", fired.component?.className)
        discountNotifications.handleIntent(fired)

        val posted = system.getNotification(("f2" + "expired_discount").hashCode())
        assertEquals("expire_discount_fines", posted.channelId)
        assertEquals("Скидка", shadowOf(posted).contentTitle)
        assertEquals("Осталось 2 дня", shadowOf(posted).contentText)
        assertEquals(listOf("discount push", "discount shown"), events)
    }

    @Test
    fun invalidDocumentsPostsOnItsChannelAndStoresTheDocumentAsInvalid() {
        deliver("type" to "invalid_documents", "notificationTitle" to "Проверьте СТС", "notificationMessage" to "Данные неверны",
            "carNumber" to car.getNumber(), "sorNumber" to car.getSorNumber())

        val posted = system.getNotification((car.getNumber() + car.getSorNumber()).hashCode())
        assertEquals("invalid_documents", posted.channelId)
        assertEquals("Данные неверны", shadowOf(posted).contentText)
        assertEquals(false, (saved.single() as NotificationsVehicleInfo).isValid())
        assertEquals(listOf("vehicle push", "vehicle shown"), events)
    }

    @Test
    fun silentPushIsOnlyCountedAndAPushForAnUnknownDocumentOrWithoutTypeIsReported() {
        deliver("type" to "silent")
        deliver("type" to "new_fine", "id" to "f3", "carNumber" to "B000BB00", "sorNumber" to "1")
        deliver("id" to "f4")

        assertEquals(0, system.size())
        assertEquals(listOf("silent gms", "fine push"), events)
        assertEquals(2, errors.size)
        assertNull(system.getNotification("f3".hashCode()))
    }

    companion object {
        /** The dispatcher of the running test: the app's push component, set up once per run, hands each message to it. */
        private var pipeline: PushHandler? = null
        private val component = AppComponentImpl(RuntimeEnvironment.getApplication(), "gms", "2.22", null, object : PushHandler {
            override fun dispatch(context: Context, payload: Map<String, String>, pushSystemId: String) =
                pipeline!!.dispatch(context, payload, pushSystemId)
        }, {}).also { AlrevioInjector.configure(it.configurator) }
    }
}
