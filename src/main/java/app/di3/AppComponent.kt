/*
 * Holds app-wide Android services, device-id managers and background executors, built from the
 * Application and three injected dependencies. Every error listener it creates, on both executors
 * and the cookie saver, forwards to the injected appErrorTracker. Properties and the init block
 * run in declaration order, so later members can rely on earlier ones, such as the installer info
 * on preferences and the cookie saver on rxErrorHandler. Reordering declarations can make a
 * property read one that is still uninitialized.
 */
package app.di3

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.callback.HardwareDeviceIdProvider
import com.google.gson.Gson as TimeProvider
import app.device.DeviceIdStorage
import app.device.HashDeviceIdResolver
import app.device.DeviceIdResolver
import notifications.FallbackDeviceIdManager
import storage.prefs.InstallerParameter
import installer.InstallerInfo
import app.locale.LocalizedResources
import app.callbacks.CookieSaver
import androidx.work.WorkManager
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import app.background.BackgroundExecutor
import app.background.ExecutorErrorHandler
import app.background.OnDemandConfig
import coordinator.Coordinator
import deviceid.DeviceIdManager

class AppComponent(
    app: Application,
    private val sharedDeviceIdProvider: HardwareDeviceIdProvider,
    private val appErrorTracker: (Throwable) -> Unit,
    private val fakeDeviceIdProvider: () -> String?
) : Coordinator {

    private val context: Context = app

    val primaryStorage: DeviceIdManager
    val secondaryStorage: DeviceIdManager

    val broadcastManager = WorkManager.getInstance(app)
    val timeProvider = TimeProvider()
    val localeFormatter: LocalizedResources = LocalizedResources(app, Locale("ru"))

    /**
     * Both device-id managers share one DeviceIdStorage. createDeviceStorage only reads
     * constructor parameters, so calling it this early is fine.
     */
    init {
        val hardwareStorage = DeviceIdStorage(app)
        primaryStorage = HashDeviceIdResolver(app, hardwareStorage)
        secondaryStorage = createDeviceStorage(hardwareStorage)
    }

    val preferences: SharedPreferences = app.getSharedPreferences("base_pref_storage", Context.MODE_PRIVATE)

    /**
     * Exposes the fallback-wrapped manager built by createDeviceStorage, not the hash-based
     * primaryStorage.
     */
    val deviceIdManager: DeviceIdManager
        get() = secondaryStorage

    val rxErrorHandler: BackgroundExecutor =
        BackgroundExecutor.Builder()
            .exceptionListener(this::reportRxError)
            .build()

    private fun reportRxError(e: Throwable) {
        appErrorTracker(e)
    }

    /**
     * The on-demand pool has one core thread, one maximum thread, zero keep-alive and an unbounded
     * queue, so on-demand tasks run one at a time in submission order.
     */
    private fun createOnDemandScheduler(): BackgroundExecutor {
        return BackgroundExecutor.Builder().poolExecutor(BackgroundExecutor.defaultThreads())
            .queue(BackgroundExecutor.defaultQueue())
            .exceptionListener(this::reportOnDemandError)
            .onDemand(
            OnDemandConfig(
                ExecutorErrorHandler(this::reportExecutorError), false,
                ThreadPoolExecutor(
                    1,
                    1,
                    0,
                    TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue()
                )
            )
        ).build()
    }

    private fun reportOnDemandError(e: Throwable) {
        appErrorTracker(e)
    }

    private fun reportExecutorError(e: Throwable) {
        appErrorTracker(e)
    }

    /**
     * Initialised here in declaration order, after the helpers above it that it calls.
     */
    val onDemandScheduler: BackgroundExecutor = createOnDemandScheduler()

    /**
     * Must stay below preferences, which it reads during initialisation.
     */
    val appInstallerInfo: InstallerInfo = InstallerInfo(app, InstallerParameter(preferences, "app_installer"), "ru.mibevia.fines")

    /**
     * Must stay below rxErrorHandler, which it receives while this property is initialised.
     */
    val errorReporter = CookieSaver(app, rxErrorHandler, this::reportAppError)

    private fun reportAppError(e: Throwable) {
        appErrorTracker(e)
    }

    /**
     * Combines the stored hardware id with the shared provider's id, then wraps the result with
     * the fake-id supplier in a FallbackDeviceIdManager.
     */
    private fun createDeviceStorage(hardwareStorage: DeviceIdStorage): DeviceIdManager {
        val resolver = DeviceIdResolver(hardwareStorage, sharedDeviceIdProvider)
        return FallbackDeviceIdManager(resolver, fakeDeviceIdProvider)
    }
}
