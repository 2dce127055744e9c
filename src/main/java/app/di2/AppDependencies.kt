/*
 * Builds the NPS objects and holds the providers passed in, then returns them through getters.
 * NpsManager and NpsIntents are created once during construction. The work scheduler is created on
 * first request. Each getter returns the same instance on every call, so callers share one
 * manager, one intents object and one scheduler.
 */
package app.di2

import android.app.Application
import androidx.work.WorkManager
import coordinator.Coordinator
import app.http.HttpClient
import app.nps2.NpsIntents
import app.nps4.NpsLifecycleCallbacks
import app.nps4.NpsManager
import app.nps4.NpsResponseParser
import app.nps4.NpsWorkScheduler
import foreground.ErrorReporter
import com.google.gson.Gson
import com.google.gson.JsonParser

class AppDependencies(
    application: Application,
    errorTracker: ErrorReporter,
    ringProvider: NameProvider,
    appInfoProvider: DebugFlagSource,
    npsListProvider: KeyListProvider,
    belneLio: HttpClient,
    controllerListenersProvider: ResourceLookup
) : Coordinator {

    private val fineRepository: NpsManager
    private val cacheStore: NpsIntents
    private val appInfo: Lazy<NpsLifecycleCallbacks>
    private val ringStorage: Lazy<NpsWorkScheduler>
    private val controllerListenersProvider: ResourceLookup
    private val errorTracker: ErrorReporter
    private val appInfoProvider: DebugFlagSource
    private val ringProvider: NameProvider
    private val npsListProvider: KeyListProvider

    init {
        this.errorTracker = errorTracker
        this.ringProvider = ringProvider
        this.appInfoProvider = appInfoProvider
        this.npsListProvider = npsListProvider
        this.controllerListenersProvider = controllerListenersProvider
        // Built eagerly with its own parser and Gson, from the same providers and HTTP client the
        // getters return.
        this.fineRepository = NpsManager(
            application,
            NpsResponseParser(JsonParser()),
            npsListProvider,
            appInfoProvider,
            errorTracker,
            Gson(),
            belneLio
        )
        this.cacheStore = NpsIntents()
        this.appInfo = lazy {
            NpsLifecycleCallbacks(
                getRepository()
            )
        }
        // Nothing here runs until getRingStorage is first called, so construction never calls
        // WorkManager.getInstance.
        this.ringStorage = lazy {
            // A new Gson instance, separate from the one given to NpsManager above.
            val converter = Gson()
            NpsWorkScheduler(
                WorkManager.getInstance(application),
                converter
            )
        }
    }

    fun getAppInfoProvider(): DebugFlagSource {
        return appInfoProvider
    }

    fun getControllerListeners(): ResourceLookup {
        return controllerListenersProvider
    }

    fun getErrorTracker(): ErrorReporter {
        return errorTracker
    }

    fun getCache(): NpsIntents {
        return cacheStore
    }

    /**
     * The first call builds the scheduler. Kotlin's default lazy is synchronized, so concurrent
     * first calls still get one shared instance.
     */
    fun getRingStorage(): NpsWorkScheduler {
        return ringStorage.value
    }

    fun getRepository(): NpsManager {
        return fineRepository
    }

    fun getRingProvider(): NameProvider {
        return ringProvider
    }
}
