/*
 * Wires the push-sync graph out of the constructor inputs through PushModule. Most parts are lazy,
 * so each is built on first read and then shared. The registration store and the push-system
 * aggregate feed one SyncRepository. The scheduler and the worker binding reach that repository
 * only through migratedRepository, so the legacy migration runs before either of them first uses
 * it. repository and storage are getters that call the module again on every read, over the same
 * shared store and repository.
 */
package push.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkManager
import app.auth.CredentialStore
import app.belvadex.PushClientMigrator
import belvadex.BelvaDex
import app.http.HttpClient
import app.notification3.AlrevioNotificationManager
import app.push.store.PushRegistrationReader
import app.push.sync.LazyWorkerComponent
import app.push.sync.PushSyncCoordinator
import app.push.sync.PushSyncInteractor
import app.push.sync.PushSyncScheduler
import app.push.sync.PushSyncTask
import app.push2.NorlaviaPushClient
import app.pushregistration.PushRegistrar
import device.DeviceIdProvider
import foreground.ErrorReporter
import foreground.ForegroundObserver
import inject.android.ScopeRegistry
import navigation.scope.WorkerScopeFactory
import push.PushSystemSettings
import push.PushSystemsAggregator
import sync.SyncRepository

/**
 * The push-sync component FinesNotificationModule builds: PushModule's providers joined once each —
 * the push server client over the app's HTTP client, the registration store, the sync scheduler,
 * the start action and the worker binding.
 */
internal class PushDependenciesImpl(
    private val context: Context,
    private val foregroundObserver: ForegroundObserver,
    private val belneLio: HttpClient,
    notificationManager: AlrevioNotificationManager,
    private val workManager: WorkManager,
    private val credentialStore: CredentialStore,
    private val subscriptionState: SubscriptionState,
    private val pushSystemSettings: List<PushSystemSettings>,
    private val errorReporter: ErrorReporter?,
    private val logger: Logger,
    private val deviceIdProvider: DeviceIdProvider,
) : PushDependencies {

    private val module = PushModule()
    private val store by lazy { module.provideSharedPrefsStorage(context) }
    /**
     * Every settings entry goes into one aggregate, which the repository, the migrator and the
     * sync coordinator all share.
     */
    private val pushSystems by lazy { module.provideProjectsAggregate(PushSystemsAggregator(pushSystemSettings)) }
    private val syncRepository by lazy {
        // Built once: the registrar getter wraps this instance and migratedRepository returns it,
        // so both see the same state.
        SyncRepository(
            module.provideAccountSource(NorlaviaPushClient(belneLio, module.mapChannelsByKey(pushSystemSettings))),
            store, credentialStore, pushSystems, module.provideChannels(subscriptionState)
        )
    }

    /** The legacy push migration runs once, on the first sync's thread, before that sync. */
    private val migratedRepository by lazy {
        // migrate() runs inside the lazy initializer. If it throws, the first read throws, the
        // lazy stays unset and the next read runs the migration again.
        PushClientMigrator(
            context,
            BelvaDex(context, belneLio, pushSystems, module.mapChannelsByKey(pushSystemSettings), credentialStore, logger, deviceIdProvider),
            logger
        ).migrate()
        syncRepository
    }

    override val interactor: PushSyncInteractor by lazy {
        // The scheduler gets a lambda, not the repository. Building the interactor does not start
        // the migration; the scheduler's first call of the lambda does.
        module.provideInteractor(
            PushSyncScheduler(
                foregroundObserver, logger, workManager,
                module.provideBgExecutor(module.provideBgExceptionListener(errorReporter)), { migratedRepository }, errorReporter
            )
        )
    }

    /**
     * A getter, not a lazy: each read asks the module again, always over the one shared
     * syncRepository.
     */
    override val repository: PushRegistrar get() = module.provideRepository(syncRepository)

    override val storage: PushRegistrationReader get() = module.provideStorage(store)

    /**
     * The coordinator takes interactor, so the first read of syncAction also builds the scheduler.
     */
    override val syncAction by lazy { module.provideAutoSyncAction(PushSyncCoordinator(foregroundObserver, interactor, pushSystems)) }

    override val scopeBlock: (ScopeRegistry) -> Unit by lazy {
        module.provideSyncWorkerBinding(object : WorkerScopeFactory<PushSyncTask> {
            // Each worker gets a fresh component, but all of them share migratedRepository.
            // Whichever comes first, a worker or the scheduler, triggers the one migration.
            override fun createWorkerScope(worker: Worker): PushSyncTask = LazyWorkerComponent(worker, migratedRepository, logger, errorReporter)
        })
    }
}
