/*
 * Holds the long-lived dependencies of the fines feature. It receives platform and app services
 * through its constructor and builds from them the fines repository and loader, license card
 * settings on SharedPreferences, a ping-pong client with retry storage, a topline repository and a
 * health check loader. Instance properties are created once, when the scope is constructed. The
 * exception is createInteractor, which returns a new BgInteractor bound to the lifecycle passed on
 * each call.
 */
package app.documents2

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle

import com.norlavia.android.alrevio.interact.BgInteractor

import coordinator.Coordinator
import app.http.HttpClient
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.analytics.AnalyticsContainer
import app.callbacks.CookieSaver
import app.callbacks5.ErrorListener
import app.callbacks5.ItemsProvider
import app.callbacks5.ReadyCheck
import app.callbacks5.ScreenResolver
import app.callbacks5.SelectionListener
import deviceid.DeviceIdManager
import app.error.ErrorHandler
import app.fines.data.FineConverter
import app.fines.data.FinesLoader
import app.fines.data.FinesRepository
import app.fines.data.HealthCheckLoader
import app.fines.data.KoapTextResolver
import app.fines.data.ViolationCatalog
import app.locale.LocalizedResources
import app.retry2.PingPongClient
import app.retry2.PingPongExecutor
import app.retry2.RetryStorage
import app.routing2.RouteListener
import fines.license.LicenseCardSettings
import topline.ToplineRepository
import topline.ToplineStorage

class FinesScope(
    context: Context,
    val outRoute: RouteListener,
    val quantityStringParser: LocalizedResources,
    val documentsRepository: ItemsProvider,
    deviceIdManager: DeviceIdManager,
    belneLio: HttpClient,
    bg: BackgroundExecutor,
    val successfulPaymentProvider: () -> Boolean,
    val rateAppShower: SelectionListener,
    val errorTracker: ErrorListener,
    val multiPaymentEnableProvider: ReadyCheck,
    val documentNumberFormatter: ScreenResolver,
    val analytics: AnalyticsContainer,
    val alrevioCookieManager: CookieSaver,
    pingPongErrorTracker: ErrorHandler,
) : Coordinator {

    /**
     * Kept in a field for createInteractor; the constructor value is also wrapped in a TaskRunner
     * for the ping-pong executor.
     */
    private val bgExecutor = bg

    /**
     * Private SharedPreferences file that backs the license card settings below.
     */
    private val sharedPreferences = context.getSharedPreferences("fines_module", Context.MODE_PRIVATE)

    val cache = FinesIntents()

    /**
     * Combines the HTTP client and device id with a FineConverter that resolves KoAP text from
     * ViolationCatalog. errorTracker goes both to the converter and to the repository.
     */
    val apiClient = FinesRepository(
        belneLio,
        deviceIdManager,
        FineConverter(
            errorTracker,
            KoapTextResolver(ViolationCatalog),
        ),
        errorTracker,
    )

    /**
     * Pairs the network repository with the injected documents provider; the fragment uses it as
     * its FinesLoader.
     */
    val documentsGateway = FinesLoader(apiClient, documentsRepository)

    val preferencesStorage = LicenseCardSettings(sharedPreferences)

    /**
     * Passed to both the executor and the client, so both work on the same pending retry data.
     */
    private val requestStore = RetryStorage()
    /**
     * The executor and the client each get their own Handler on the main looper.
     */
    val pingPongService = PingPongClient(
        pingPongExecutor = PingPongExecutor(
            unboundedInteractor = TaskRunner(bg),
            storage = requestStore,
            handler = Handler(Looper.getMainLooper()),
        ),
        storage = requestStore,
        errorTracker = pingPongErrorTracker,
        mainHandler = Handler(Looper.getMainLooper()),
    )

    val deviceSessionManager = ToplineRepository(
        deviceIdManager = deviceIdManager,
        toplineStorage = ToplineStorage(context),
        belneLio = belneLio,
    )

    val documentsRemote = HealthCheckLoader(belneLio)

    /**
     * Each call creates a separate interactor that shares bgExecutor but is tied to the given
     * lifecycle.
     */
    fun createInteractor(lifecycle: Lifecycle): BgInteractor {
        return BgInteractor(bgExecutor, lifecycle)
    }
}
