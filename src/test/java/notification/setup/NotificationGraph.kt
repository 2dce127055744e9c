package notification.setup

import android.content.Context
import androidx.work.WorkManager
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
import foreground.BackgroundListener
import foreground.ErrorReporter
import foreground.ForegroundListener
import foreground.ForegroundObserver
import inject.android.AlrevioInjector
import inject.android.ScopeRegistry
import notifications.push.DebugFlag
import notifications.push.NotificationsCallback
import java.util.concurrent.Executor

/**
 * The notification graph as app.AppComponent builds it (documentSource, featureSource), over the
 * app's document storage on in-memory Room and a test's navigator; its scopes are in the injector
 * (AppModule.provideEventHandler) and in AppScopes (App.onCreate).
 */
class NotificationGraph(context: Context, navigator: NotificationsCallback, workManager: WorkManager) {
    val docs = DocumentsFixture(context)
    val errors = mutableListOf<Throwable>()
    /** The analytics events sent, as "action label". */
    val events = mutableListOf<String>()
    private val report = ErrorReporter { errors += it }
    private val analytics = AnalyticsContainer().also {
        it.registerAnalytic(ZenbebexEvent::class.java) { event -> events += context.getString(event.actionRes!!) + " " + context.getString(event.labelRes!!) }
    }
    private val direct = Executor { it.run() }
    private val bg = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build()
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
    val documentSource = AlrevioNotificationComponent(
        context, analytics, report, CookieSaver(context, bg, report), NotificationViewHolderFactory(), repository,
        gcm.bindDocumentStore(ScreenEventTracker(analytics)), navigator, workManager
    )
    val featureSource = FinesNotificationModule(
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
        documentSource.scopeBlock(registry)
        featureSource.scopeBlock(registry)
        AppScopes.corePushScope = featureSource
        AppScopes.coreNotificationScope = documentSource
    }

    companion object {
        /** The injector's registry: configured once per run, each graph's scopes replace the last one's. */
        private val registry: ScopeRegistry by lazy {
            lateinit var registry: ScopeRegistry
            AlrevioInjector.configure { registry = it }
            registry
        }
    }
}
