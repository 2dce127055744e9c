/*
 * Builds app-level objects for a dependency graph, either returning instances given to the
 * constructor or creating new ones from method arguments. The push scope is never stored. Instead,
 * the cleanup and event-handler providers capture the scope they receive in lambdas that act on it
 * later. provideRingRepository needs a RingStorage, such as the one provideRingStorage creates.
 */
package app.di5

import app.action.ActionCallback
import android.app.Application
import android.content.Context
import app.FeatureSourceProvider
import app.callback.TextProvider
import app.device.RingRepository
import app.device.RingStorage
import app.http.HttpClient
import app.locale.LocalizedResources
import app.report.ReportSink
import app.background.BackgroundExecutor
import com.google.gson.Gson
import deviceid.DeviceIdManager
import foreground.ActivityForegroundTracker
import foreground.ErrorReporter
import foreground.ForegroundObserver
import httpclient.ClientProvider
import inject.android.ScopeRegistry

class AppModule(
    private val application: Application,
    private val gson: Gson,
    private val background: BackgroundExecutor,
    private val belneLio: HttpClient,
    private val okHttpClientProvider: ClientProvider,
    private val deviceIdManager: DeviceIdManager,
    private val errorTracker: ReportSink,
    private val quantityStringParser: LocalizedResources

) {

    private fun reportError(e: Throwable) {
        errorTracker.reportError(e)
    }

    /**
     * Runs the document source's action callback before the feature source's sync action, so if
     * the first throws, the second never runs.
     */
    private fun disposeScopes(appPushScope: FeatureSourceProvider) {
        appPushScope.documentSource.actionCallback.call()
        appPushScope.featureSource.syncAction.call()
    }

    /**
     * Uses the application passed in, not the constructor field, and builds a new tracker on each
     * call.
     */
    fun provideLocalStore(application: Application): ForegroundObserver {
        return ActivityForegroundTracker(application)
    }

    fun getContext(): Context {
        return application
    }

    fun provideErrorHandler(): ErrorReporter {
        // Every throwable given to this reporter is forwarded to the constructor's report sink.
        return ErrorReporter { e -> reportError(e) }
    }

    fun getApplication(): Application {
        return application
    }

    fun getBackground(): BackgroundExecutor {
        return background
    }

    fun getDeviceIdManager(): DeviceIdManager {
        return deviceIdManager
    }

    fun getErrorTracker(): ReportSink {
        return errorTracker
    }

    fun getGson(): Gson {
        return gson
    }



    fun getBelneLio(): HttpClient {
        return belneLio
    }



    fun providePushCleanup(appPushScope: FeatureSourceProvider): ActionCallback {
        // Nothing is disposed here; disposal runs each time the returned callback is called.
        return ActionCallback { disposeScopes(appPushScope) }
    }

    // Hands the registry to the registration of both push scopes.
    fun provideEventHandler(appPushScope: FeatureSourceProvider): (ScopeRegistry) -> Unit {
        return { reg ->
            appPushScope.documentSource.scopeBlock.invoke(reg)
            // Both scope blocks receive the same registry, with the document source registering
            // first.
            appPushScope.featureSource.scopeBlock.invoke(reg)
        }
    }

    fun provideRingRepository(context: Context, sharedRingProvider: TextProvider, ringStorage: RingStorage): RingRepository {
        return RingRepository(context, sharedRingProvider, ringStorage)
    }

    fun provideRingStorage(context: Context): RingStorage {
        // Each call opens the same private preferences file, so separate storages share their
        // data.
        return RingStorage(context.getSharedPreferences("ring_storage", Context.MODE_PRIVATE))
    }
}
