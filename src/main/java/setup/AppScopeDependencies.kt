package setup

import android.app.Application
import androidx.work.WorkManager
import app.AppComponent
import app.FeatureSourceProvider
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.callback.TextProvider
import app.callbacks.CookieSaver
import app.debug.DebugSettingsRepository
import app.device.RingRepository
import app.device.RingStorage
import app.di5.AppModule
import app.di5.InteractModule
import app.http.HttpClient
import app.locale.LocalizedResources
import app.market.MarketDecider
import app.report.ReportSink
import app.validation.mask.NumberValidatorChain
import com.google.gson.Gson
import deviceid.DeviceIdManager
import httpclient.ClientProvider
import inject.android.ScopeRegistry
import search.DocumentRepository
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app scope App.onCreate builds from the other components and AppScopeHolder.scope holds.
 * Its parts are built on first read, so the components they look up in the service locator are
 * only reached then.
 */
class AppScopeDependencies(
    private val application: Application,
    timeProvider: Gson,
    private val backgroundExecutor: BackgroundExecutor,
    private val broadcastManager: WorkManager,
    private val reportSink: ReportSink,
    private val analytics: AnalyticsContainer,
    private val network: HttpClient,
    varyStore: ClientProvider,
    val preferences: DeviceIdManager,
    private val deviceIdentity: TextProvider,
    localeFormatter: LocalizedResources,
    val availabilityChecker: MarketDecider,
    private val errorFormatter: CookieSaver,
    private val documentRepository: DocumentRepository,
    private val settingsManager: NumberValidatorChain
) {
    private val module = AppModule(
        application, timeProvider, backgroundExecutor, network, varyStore, preferences, reportSink, localeFormatter
    )
    private val interactModule = InteractModule()
    private val ringStorage: RingStorage by lazy { module.provideRingStorage(application) }

    val ringRepository: RingRepository by lazy {
        module.provideRingRepository(application, deviceIdentity, ringStorage)
    }

    fun ringRepository(): RingRepository = ringRepository

    /** The app's own ring, as handed to the sibling apps. */
    fun tokenStore(): TokenStore = TokenStore(ringStorage)

    val featureSourceProvider: FeatureSourceProvider by lazy {
        val interactScope = interactModule.createAppInteractScopeProvider()
        AppComponent(
            application,
            DebugSettingsRepository(application),
            module.provideLocalStore(application),
            network,
            backgroundExecutor,
            module.getGson(),
            broadcastManager,
            reportSink,
            preferences,
            ringRepository,
            errorFormatter,
            analytics,
            documentRepository,
            settingsManager,
            module.provideErrorHandler(),
            // AppComponent takes the Google checker (the interact listener), then the Huawei one.
            interactModule.provideInteractListener(interactScope),
            interactModule.provideInteractHandler(interactScope)
        )
    }

    /** Registers the scopes of both push components in the injector. */
    val registry: Registry by lazy { Registry(module.provideEventHandler(featureSourceProvider)) }

    /** Started by App once every initializer has run: starts the push auto-sync. */
    val appScope: Starter by lazy { Starter(featureSourceProvider.featureSource.syncAction::call) }

    /** Every push message that reaches the app is handed to these callbacks. */
    val pushListener = PushListener()

    class Registry(private val handler: (ScopeRegistry) -> Unit) {
        fun configure(registry: ScopeRegistry) = handler(registry)
    }

    class Starter(private val action: () -> Unit) {
        fun start() = action()
    }

    class TokenStore(private val storage: RingStorage) {
        fun token(): String = storage.getRing().orEmpty()
    }

    class PushListener {
        private val callbacks = CopyOnWriteArrayList<(String?) -> Unit>()

        fun addItemCallback(callback: (String?) -> Unit) {
            callbacks.add(callback)
        }

        fun onPush(message: String?) = callbacks.forEach { it(message) }
    }
}
