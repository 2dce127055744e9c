/*
 * Supplies the push sync scope's dependencies. Most methods only narrow an implementation to the
 * interface other code asks for. The rest build objects: a background executor, an exception
 * listener that may do nothing, a map of push channels by key, the action that starts sync, the
 * worker registration block, and the SharedPreferences-backed store.
 */
package push.sync

import android.content.Context
import app.action.ActionCallback
import app.push.store.PushRegistrationReader
import app.push.store.PushRegistryStore
import app.push.store.SharedPrefsPushStore
import app.push.sync.PushSyncCoordinator
import app.push.sync.PushSyncInteractor
import app.push.sync.PushSyncScheduler
import app.push.sync.PushSyncTask
import app.push2.NorlaviaPushClient as RequestFactoryImpl
import app.request.RequestFactory
import app.background.BackgroundExecutor
import app.background.ExceptionListener
import app.background.ThreadExecutor
import foreground.ErrorReporter
import inject.android.ScopeRegistry
import navigation.scope.WorkerScopeFactory
import push.PushSystemSettings
import push.PushSystemsAggregator
import push.PushSystemsProvider
import app.pushregistration.PushRegistrar as ChannelRepository
import sync.SyncRepository as ChannelRepositoryImpl
import push.sync.SubscriptionState as Channels
import push.sync.SubscriptionState as ChannelsProvider
import app.pushregistration.PushSystemConfig as PushChannel

internal class PushModule {

    /**
     * The same exception listener is given to both the ThreadExecutor and the builder.
     */
    fun provideBgExecutor(bgExceptionListener: ExceptionListener): BackgroundExecutor {
        return BackgroundExecutor.Builder().poolExecutor(ThreadExecutor(bgExceptionListener, false))
            .exceptionListener(bgExceptionListener).build()
    }

    /**
     * If no ErrorReporter is given, the returned listener accepts exceptions and drops them.
     */
    internal fun provideBgExceptionListener(errorReporter: ErrorReporter?): ExceptionListener {
        return ExceptionListener { e ->
            errorReporter?.report(e)
        }
    }

    internal fun provideChannels(channelsProvider: ChannelsProvider): Channels = channelsProvider

    /**
     * associateBy keeps the last element for a repeated key, so two settings whose projects share
     * key "gms" leave only the later one in the map. An empty list yields an empty map.
     */
    internal fun mapChannelsByKey(norlaviaPushProjects: List<PushSystemSettings>): Map<String, PushChannel> {
        return norlaviaPushProjects
            .map { it.pushProject }
            .associateBy { it.key }
    }

    internal fun provideAutoSyncAction(autoSyncRule: PushSyncCoordinator): ActionCallback {
        return ActionCallback { autoSyncRule.start() }
    }

    /**
     * Nothing is registered until the returned block is called with a registry, and the registered
     * factory lambda hands back the same WorkerScopeFactory instance each time.
     */
    internal fun provideSyncWorkerBinding(syncWorkerFactory: WorkerScopeFactory<PushSyncTask>)
            : (ScopeRegistry) -> Unit {
        return { registry ->
            registry.register(PushSyncTask::class) { syncWorkerFactory }
        }
    }

    internal fun provideAccountSource(impl: RequestFactoryImpl): RequestFactory = impl

    internal fun provideProjectsAggregate(aggregate: PushSystemsAggregator): PushSystemsProvider = aggregate

    internal fun provideInteractor(interactor: PushSyncScheduler): PushSyncInteractor = interactor

    internal fun provideRepository(repository: ChannelRepositoryImpl): ChannelRepository = repository

    internal fun provideStorage(storage: PushRegistryStore): PushRegistrationReader = storage

    /**
     * Stored push data lives in this private preferences file, so renaming it means earlier saved
     * values are no longer read.
     */
    internal fun provideSharedPrefsStorage(context: Context): PushRegistryStore =
        SharedPrefsPushStore(context.getSharedPreferences("push_client_prefs", Context.MODE_PRIVATE))
}
