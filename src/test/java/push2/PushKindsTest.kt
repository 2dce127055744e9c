package push2

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.GcmModule
import app.NotificationViewHolderFactory
import app.analytics.AnalyticsContainer
import app.auth.AuthCredentials
import app.auth.CredentialStore
import app.background.BackgroundExecutor
import app.callbacks.CookieSaver
import app.fines.notification.NotificationStatusStorage
import app.http.standInClient
import app.profile.edit.DocumentsFixture
import app.push.tracking.ExpireDiscountPushTracker
import app.push.tracking.NewFinePushTracker
import app.push.tracking.ScreenEventTracker
import app.push.tracking.SilentPushTracker
import app.push.tracking.VehiclePushTracker
import app.zenbebex.ZenbebexEvent
import com.google.gson.Gson
import com.norlavia.android.pushclient.gms.service.GmsService
import documents.VehicleDocument
import foreground.BackgroundListener
import foreground.ErrorReporter
import foreground.ForegroundListener
import foreground.ForegroundObserver
import inject.android.AlrevioInjector
import inject.android.ScopeRegistry
import notification.setup.AlrevioNotificationComponent
import notification.setup.FinesNotificationModule
import notifications.push.DebugFlag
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
 * graph: documentSource and featureSource built with the arguments app.AppComponent gives them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class PushKindsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val system = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val errors = mutableListOf<Throwable>()
    private val report = ErrorReporter { errors += it }
    private val docs = DocumentsFixture(context).also { it.vehicles.add(VehicleDocument("А123ВС77", "7700123456")) }
    private val events = mutableListOf<String>()
    private val analytics = AnalyticsContainer().also {
        it.registerAnalytic(ZenbebexEvent::class.java) { event -> events += context.getString(event.actionRes!!) + " " + context.getString(event.labelRes!!) }
    }
    private val opened = mutableListOf<String>()
    private val navigator = object : NotificationsCallback {
        override fun onLoadStarted() {}
        override fun onLoadFailed() {}
        override fun onPushReceived(pushSystemId: String, notificationDocument: NotificationsDocument) { opened += "fine $pushSystemId" }
        override fun onDocumentReceived(notificationDocument: NotificationsDocument) { opened += "edit ${notificationDocument.getNumber()}" }
    }
    private val direct = Executor { it.run() }
    private val bg = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build()
    private val workManager = WorkManagerImpl(
        context, Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build(), WorkManagerTaskExecutor(direct), true
    )
    private val foreground = object : ForegroundObserver {
        override val isForeground = true
        override fun addForegroundListener(foregroundListener: ForegroundListener) {}
        override fun addBackgroundListener(backgroundListener: BackgroundListener) {}
    }
    private val credentials = object : CredentialStore {
        override val credentials = AuthCredentials.Anon("ring-1", "device-1")
        override fun updateCredentials(credentials: AuthCredentials) = credentials
    }
    private val gcm = GcmModule()
    private val repository = gcm.provideDocumentRepository(docs.documents)
    private val documentSource = AlrevioNotificationComponent(
        context, analytics, report, CookieSaver(context, bg, report), NotificationViewHolderFactory(), repository,
        gcm.bindDocumentStore(ScreenEventTracker(analytics)), navigator, workManager
    )
    private val featureSource = FinesNotificationModule(
        "sender", context, foreground, standInClient(), bg, documentSource.notificationManager, workManager, analytics, { "device-1" },
        documentSource.newFineChannel, documentSource.expireDiscountChannel, documentSource.invalidDocumentsChannel,
        documentSource.documentAddingNotifier, documentSource.feedbackNotification, report, { true }, { false },
        gcm.bindNetworkSource(NewFinePushTracker(analytics, context.resources, Gson())),
        gcm.bindDocumentSource(ExpireDiscountPushTracker(analytics, context.resources, Gson())),
        gcm.bindLocalStorage(VehiclePushTracker(analytics, context.resources, Gson())),
        gcm.bindSettings(SilentPushTracker(analytics, context.resources)),
        gcm.bindDocumentStore(ScreenEventTracker(analytics)), { "$it*" }, repository, { errors += it }, {}, credentials, navigator,
        NotificationStatusStorage(context), object : DebugFlag { override val isDebugEnabled = false }
    )

    init {
        // What AppModule.provideEventHandler does with both scopes.
        documentSource.scopeBlock(registry)
        featureSource.scopeBlock(registry)
    }

    @After
    fun close() = docs.close()

    private val service = Robolectric.setupService(GmsService::class.java)

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        service.onStartCommand(intent, 0, 1)
    }

    @Test
    fun newFinePostsOnItsChannelAndItsClickThroughTheActionActivityOpensTheFine() {
        deliver("type" to "new_fine", "id" to "f1", "amount" to "150000", "discountAmount" to "75000", "carNumber" to "А123ВС77", "sorNumber" to "7700123456")

        val posted = system.getNotification("f1".hashCode())
        assertEquals("new_fines", posted.channelId)
        assertEquals(context.getString(ru.mibevia.fines.R.string.notification_fine_amount, 1500) + " " +
            context.getString(ru.mibevia.fines.R.string.notification_fine_for_number, "А123ВС77*"), shadowOf(posted).contentTitle)
        assertEquals(context.getString(ru.mibevia.fines.R.string.notification_discount_subtext), shadowOf(posted).contentText)

        val click = shadowOf(posted.contentIntent).savedIntent
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(click.component!!.className) as Class<Activity>, click).setup()
        assertEquals(listOf("fine f1"), opened)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun expiringDiscountSetsAnAlarmWhoseIntentPostsTheNotification() {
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
    }

    @Test
    fun invalidDocumentsPostsOnItsChannelAndMarksTheSavedVehicleInvalid() {
        deliver("type" to "invalid_documents", "notificationTitle" to "Проверьте СТС", "notificationMessage" to "Данные неверны",
            "carNumber" to "А123ВС77", "sorNumber" to "7700123456")

        val posted = system.getNotification(("А123ВС77" + "7700123456").hashCode())
        assertEquals("invalid_documents", posted.channelId)
        assertEquals("Данные неверны", shadowOf(posted).contentText)
        assertEquals(false, (docs.documents.search(VehicleSearchInfo("А123ВС77", "7700123456")) as VehicleDocument).isValid)
    }

    @Test
    fun silentPushIsOnlyCountedAndAPushForAnUnknownDocumentOrWithoutTypeIsReported() {
        deliver("type" to "silent")
        deliver("type" to "new_fine", "id" to "f3", "carNumber" to "B000BB00", "sorNumber" to "1")
        deliver("id" to "f4")

        assertEquals(0, system.size())
        assertEquals(2, errors.size)
        assertNull(system.getNotification("f3".hashCode()))
        assertEquals(2, events.size)
    }

    companion object {
        /** The injector's registry: configured once per run, each test's scopes replace the last one's. */
        private val registry: ScopeRegistry by lazy {
            lateinit var registry: ScopeRegistry
            AlrevioInjector.configure { registry = it }
            registry
        }
    }
}
