package app.detail

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.detail.model.DetailVehicleInfo
import app.discountalarm.DiscountAlarmScheduler
import app.fines.notification.FinesSubscriptionManager
import app.fines.notification.NotificationStatusStorage
import app.http.standInClient
import app.list.items.PhotoListViewHolder
import app.locale.LocalizedResources
import app.route.DocumentRoute
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import detailscope.FineDetailScope
import focus.ServiceLocator
import notification.setup.AppScopes
import notification.setup.NotificationComponent
import notification.setup.NotificationControllerFactory
import notification.setup.NotificationModule
import notification.setup.ViewFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.detail.ui.FineDetailActivity
import ru.mibevia.fines.notifications.ui.NotificationChangeController
import stubs.FinesBackendStub
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executor

/** J7: a fine opened from its intent shows its photo from the back-end stand-in; a tap opens it in the gallery. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "xxhdpi")
class FineDetailGalleryTest {

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val context: Application = RuntimeEnvironment.getApplication()
    private val errors = mutableListOf<Throwable>()

    /** An app-scope interface answering only the named members. */
    private inline fun <reified T> scopeOf(vararg members: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            members.toMap()[method.name] ?: throw UnsupportedOperationException(method.name)
        } as T

    init {
        app.core.AppContext.init(context)
        Fresco.initialize(context)
        val direct = Executor { it.run() }
        val workManager = WorkManagerImpl(context, Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build(), WorkManagerTaskExecutor(direct), true)
        val storage = NotificationStatusStorage(context)
        val subscriptions = FinesSubscriptionManager(storage, standInClient(), { "device-1" }, DiscountAlarmScheduler(context),
            app.notifications2.SubscriptionWorkScheduler(workManager))
        val bg = BackgroundExecutor.Builder().build()
        val switch = object : ru.mibevia.fines.notifications.ui.NotificationChangeWidget {
            override fun setSubscribed(subscribed: Boolean) = Unit
            override fun setOnCheckedChangeListener(listener: ru.mibevia.fines.notifications.ui.NotificationChangeWidget.StatusChangedListener) = Unit
            override fun setChecked(isChecked: Boolean) = Unit
        }
        AppScopes.coreNotificationScope = scopeOf<NotificationComponent>("getViewFactory" to object : ViewFactory {
            override fun createView(context: android.view.View?) = object : app.notify.NotificationsSource {
                override fun getNotificationsUi() = switch
            }
        })
        AppScopes.corePushScope = scopeOf<NotificationModule>("getNotificationControllerFactory" to object : NotificationControllerFactory {
            override fun createController(
                widget: ru.mibevia.fines.notifications.ui.NotificationChangeWidget, lifecycleOwner: androidx.lifecycle.Lifecycle,
                permissionRequestFactory: app.permission.PermissionRequest.PermissionRequestFactory, toaster: toast.Toaster,
            ) = NotificationChangeController(widget, subscriptions, object : app.push.store.PushRegistrationReader { override fun load() = null },
                object : app.push.sync.PushSyncInteractor { override fun sync() = Unit }, TaskRunner(bg), lifecycleOwner, permissionRequestFactory, toaster)
        })
        ServiceLocator.getInstance().register(FineDetailScope::class.java) {
            FineDetailScope(context, DocumentRoute({ _, _ -> throw AssertionError() }, { _, _, _ -> throw AssertionError() }),
                { "device-1" }, LocalizedResources(context, Locale("ru")), { errors += it }, {}, { false }, { _, _ -> }, { false },
                standInClient(), Gson(), context.getSharedPreferences("gallery_prefs", 0), bg, AnalyticsContainer(),
                object : callbacks.Holder {}, { errors += it })
        }
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    @Test
    fun fineDetailsShowThePhotoOnceReadyAndATapOpensItInTheGallery() {
        val intent = DetailIntents().fineDetailIntent(context, "18810177230101000011", DetailVehicleInfo("А123ВС77", "7701123456"))
        val screen = Robolectric.buildActivity(FineDetailActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list)

        var photos: PhotoListViewHolder? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (photos?.photoList?.childCount.let { it == null || it == 0 } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            photos = (0 until (list.adapter?.itemCount ?: 0)).map(list::findViewHolderForAdapterPosition)
                .filterIsInstance<PhotoListViewHolder>().firstOrNull()
        }
        assertEquals(1, photos!!.photoList.childCount)

        photos.photoList.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val gallery = ShadowDialog.getLatestDialog()
        assertTrue(gallery.isShowing)
        assertEquals(1, gallery.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        assertEquals("[\"https://img.autoportal.example/p1/360.jpg\"]",
            context.getSharedPreferences("gallery_prefs", 0).getString("gallery_frames_tag", null))
        assertEquals(emptyList<Throwable>(), errors)
    }
}
