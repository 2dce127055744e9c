package ru.mibevia.fines.settings

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import org.robolectric.RuntimeEnvironment
import app.activityresult.ActivityRouter
import app.background.BackgroundExecutor
import app.callbacks.CookieSaver
import app.hooks.LabelProvider
import okhttp3.OkHttpClient
import app.hooks.ListenerRegistry
import app.settings.di.SettingsDependencies
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mibevia.fines.R
import ru.mibevia.fines.settings.ui.SettingsActivity
import android.Manifest
import androidx.appcompat.widget.SwitchCompat
import app.auth.AuthCredentials
import app.background.TaskRunner
import app.discountalarm.DiscountAlarmScheduler
import app.fines.notification.FinesSubscriptionManager
import app.fines.notification.NotificationStatusStorage
import app.http.DefaultRequestFactory
import app.http.HttpClient
import app.mapping.Mapper
import app.notifications2.SubscriptionWorkScheduler
import app.push.store.PushRegistrationData
import app.transport.Transport
import httpclient.HttpRequestExecutor
import notification.setup.AppScopes
import notification.setup.LazyNotificationChangeControllerFactory
import notification.setup.NotificationModule
import org.junit.After
import push.PushToken
import ru.mibevia.fines.notifications.ui.LazyNotificationChangeController
import stubs.FinesBackendStub
import java.util.concurrent.Executor
import java.lang.reflect.Proxy
import androidx.lifecycle.Lifecycle
import app.permission.PermissionRequest
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget
import toast.Toaster

private object NoAnalytics : Analytics {
    override fun trackScreen(categoryId: Int) = Unit
    override fun trackEvent(categoryId: Int, action: String) = Unit
    override fun trackEventWithLabel(categoryId: Int, action: String, label: String?) = Unit
    override fun trackEvent(category: Int, action: Int) = Unit
    override fun trackEvent(category: Int, action: Int, label: Int) = Unit
    override fun logEvent(category: Int, action: Int, label: String) = Unit
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsScreenTest {

    private val opened = mutableListOf<String>()

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    /** The push scope as far as the settings switch reads it: the lazy controller over the real subscription manager. */
    private fun registerPushScope() {
        val context = RuntimeEnvironment.getApplication()
        val direct = Executor { it.run() }
        val belneLio = HttpClient(HttpRequestExecutor(OkHttpClient()), { Transport("p36", Mapper().build()) }, DefaultRequestFactory(), null)
        val subscriptions = FinesSubscriptionManager(NotificationStatusStorage(context), belneLio, { "device-1" }, DiscountAlarmScheduler(context),
            SubscriptionWorkScheduler(androidx.work.impl.WorkManagerImpl(context, androidx.work.Configuration.Builder().setExecutor(direct).build(),
                androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(direct), true)))
        val registration = PushRegistrationData(AuthCredentials.Anon("ring", "device-1"), PushToken("token-1", PushToken.PushTokenConfig("gms", false)), emptySet())
        val runner = TaskRunner(BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build())
        val factory = object : LazyNotificationChangeControllerFactory {
            override fun create(notificationChangeWidget: NotificationChangeWidget, lifecycle: Lifecycle,
                                permissionRequestFactory: PermissionRequest.PermissionRequestFactory, toaster: Toaster) =
                LazyNotificationChangeController(notificationChangeWidget, subscriptions,
                    object : PushRegistrationReader { override fun load() = registration },
                    object : PushSyncInteractor { override fun sync() = throw AssertionError("no sync with a cached registration") },
                    runner, lifecycle, permissionRequestFactory, toaster)
        }
        // Only the switch's factory is read on the settings screen; any other member fails the test.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NotificationModule::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name) } as NotificationModule
        AppScopes.corePushScope = object : NotificationModule by unused {
            override val lazyNotificationChangeControllerFactory = factory
        }
    }

    private fun register() {
        registerPushScope()
        // The out route the registry hands the screen: addListener opens my cards, removeListener my documents.
        val outRoute = object : ListenerRegistry {
            override fun addListener(listener: ActivityRouter) { opened += "cards" }
            override fun removeListener(listener: ActivityRouter) { opened += "documents" }
        }
        ServiceLocator.getInstance().register(SettingsDependencies::class.java) {
            val context = RuntimeEnvironment.getApplication()
            SettingsDependencies(outRoute, { OkHttpClient() }, { "device-1" }, CookieSaver(context, BackgroundExecutor.create()) { },
                { }, NoAnalytics, { "push-token" }, object : LabelProvider { override fun getLabel() = "ring-1" })
        }
    }

    @Test
    fun `settings rows open their screens, the version row shows the version and back closes`() {
        register()
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.settings_list)
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        val texts = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.settings_item_text) }
        fun row(id: Int) = texts.first { it.text == activity.getString(id) }

        row(R.string.settings_my_cards).performClick()
        row(R.string.settings_my_documents).performClick()
        assertEquals(listOf("cards", "documents"), opened)
        row(R.string.settings_feedback).performClick()
        assertEquals("ru.mibevia.fines.settings.feedback.FeedbackActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        val version = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.settings_app_version_value) }
        assertEquals("2.22", version.single().text.toString())

        // The notification switch: turned on, it is sent to the server once the screen resumes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val switch = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<SwitchCompat?>(R.id.settings_switch) }.single()
        switch.isChecked = true
        assertEquals(null, backend.subscription("device-1"))
        controller.pause().resume()
        assertEquals("true/token-1", backend.subscription("device-1"))

        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
