package ru.mibevia.fines.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.callbacks.CookieSaver
import app.discountalarm.DiscountAlarmScheduler
import app.documents2.DocumentFinesFragment
import app.documents2.FinesScope
import app.documents3.DocumentNavigator
import app.documents3.FineMapper
import app.fines.model.DriverLicense
import app.fines.model.VehicleInfo
import app.fines.notification.FinesSubscriptionManager
import app.fines.notification.NotificationStatusStorage
import app.http.DefaultRequestFactory
import app.http.HttpClient
import app.locale.LocalizedResources
import app.mapping.Mapper
import app.notification3.AlrevioNotificationManager
import app.notifications2.SubscriptionWorkScheduler
import app.notify.NotificationsSource
import app.permission.PermissionRequest
import app.transport.Transport
import focus.ServiceLocator
import httpclient.HttpRequestExecutor
import notification.setup.AppScopes
import notification.setup.NotificationComponent
import notification.setup.NotificationControllerFactory
import notification.setup.NotificationModule
import notification.setup.ViewFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.notifications.ui.NotificationChangeController
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget
import stubs.FinesBackendStub
import survey.SurveyFragment
import toast.Toaster
import vehicle.AutoNumber
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executor

/** J3-J5: the main screen as FinesActivity hosts it, on the fines scope, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinesActivityTest {

    // The state payment system is down in this data, so the banner shows.
    private val data = Files.createTempFile("fines", ".json").also {
        Files.writeString(it, Files.readString(Paths.get(FinesBackendStub.DATA_FILE)).replace("\"gisgmp\": true", "\"gisgmp\": false"))
    }
    private val backend = FinesBackendStub.start(data).also { System.setProperty("fines.api.url", it.baseUrl()) }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    /** An interface answering the named members only. */
    private inline fun <reified T> answering(vararg members: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            members.toMap().getOrElse(method.name) { throw NotImplementedError(method.name) }
        } as T

    private fun wireApp(app: Application) {
        val bg = BackgroundExecutor.Builder().build()
        val belneLio = HttpClient(HttpRequestExecutor(OkHttpClient()), { Transport("p36", Mapper().build()) }, DefaultRequestFactory(), null)
        val sync = Executor { it.run() }
        val workManager = WorkManagerImpl(app, Configuration.Builder().setExecutor(sync).setTaskExecutor(sync).build(), WorkManagerTaskExecutor(sync), true)
        val subscriptions = FinesSubscriptionManager(NotificationStatusStorage(app), belneLio, { "device-1" }, DiscountAlarmScheduler(app), SubscriptionWorkScheduler(workManager))
        val switch = object : NotificationChangeWidget {
            override fun setSubscribed(subscribed: Boolean) = Unit
            override fun setOnCheckedChangeListener(listener: NotificationChangeWidget.StatusChangedListener) = Unit
            override fun setChecked(isChecked: Boolean) = Unit
        }
        AppScopes.coreNotificationScope = answering<NotificationComponent>(
            "getViewFactory" to answering<ViewFactory>("createView" to answering<NotificationsSource>("getNotificationsUi" to switch)),
            "getNotificationManager" to AlrevioNotificationManager(app),
        )
        AppScopes.corePushScope = answering<NotificationModule>("getNotificationControllerFactory" to object : NotificationControllerFactory {
            override fun createController(widget: NotificationChangeWidget, lifecycleOwner: Lifecycle, permissionRequestFactory: PermissionRequest.PermissionRequestFactory, toaster: Toaster) =
                NotificationChangeController(widget, subscriptions, answering(), answering(), TaskRunner(bg), lifecycleOwner, permissionRequestFactory, toaster)
        })
        val navigator = DocumentNavigator(FineMapper(answering()), { _, _, _ -> Intent("detail") }, { _, _ -> Intent("edit") },
            { Intent("add vehicle") }, { Intent("add licence") }, { Intent("settings") }, { _, _, _ -> Intent("pay") })
        ServiceLocator.getInstance().register(FinesScope::class.java) {
            FinesScope(app, navigator, LocalizedResources(app, Locale("ru")), { listOf(VehicleInfo("А123ВС77", "7701123456", true), DriverLicense("7712345678")) },
                { "device-1" }, belneLio, bg, { false }, { _, _ -> }, { throw it }, { true }, { AutoNumber(it) },
                AnalyticsContainer(), CookieSaver(app, bg) { throw it }, { throw it })
        }
    }

    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun View.layOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Test
    fun documentsFinesBannerMenuAndToplineOnTheMainScreen() {
        app.core.AppContext.init(RuntimeEnvironment.getApplication())
        wireApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FinesActivity::class.java).setup().get()
        val views = { activity.findViewById<View>(R.id.container).layOut().all() }
        val texts = { views().mapNotNull { (it as? TextView)?.text?.toString() } }
        val banner = activity.getString(R.string.health_error)

        // The vehicle's first answer is partial; the retried full answer gives both unpaid fines and their total.
        waitFor { "1250 ₽" in texts() && banner in texts() }
        // Only the vehicle has unpaid fines to pay together.
        assertEquals(listOf("1250 ₽"), views().filter { it.id == R.id.total_amount }.map { (it as TextView).text.toString() })
        // The banner row, then one block per document.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.all_cars_fines_rv).adapter!!.itemCount)
        assertEquals(1, texts().count { it == banner })

        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(R.id.profile_action, 0)
        assertEquals("settings", shadowOf(activity).nextStartedActivity.action)
        menu.performIdentifierAction(R.id.add_document_action, 0)
        val chooser = ShadowDialog.getLatestDialog().window!!.decorView.layOut().all()
        (chooser.first { it.id == R.id.document_type_desc }.parent as View).performClick()
        assertEquals("add vehicle", shadowOf(activity).nextStartedActivity.action)

        // A block's paid-fines button pushes that document's paid fines; back returns to the list.
        views().first { it.id == R.id.details_button }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DocumentFinesFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
        waitFor { views().any { it.id == R.id.offence_text } }
        assertEquals(1, views().count { it.id == R.id.offence_text })
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val topline = activity.findViewById<TextView>(R.id.topline_title)
        waitFor { topline.text.toString() == "Tell us about the app" }
        activity.findViewById<View>(R.id.topline).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.proceed).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SurveyFragment::class.java, activity.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
    }
}
