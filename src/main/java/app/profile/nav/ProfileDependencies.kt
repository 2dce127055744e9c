/*
 * Builds and holds the objects that the profile feature shares: repositories for vehicle info and
 * driver licenses, a combined documents repository, a cards source and the document sync use
 * cases. Both repositories run their database work on one TaskRunner over dbBg and share the same
 * Cancellable, while the sync scheduler runs on bg. The sync client is created when interactor is
 * first read and is then reused by every use case made here.
 */
package app.profile.nav

import androidx.work.WorkManager
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.background.TaskRunner
import app.cards3.CardsStorageDelegate
import coordinator.Coordinator
import app.http.HttpClient
import app.profile.callbacks.Cancellable
import app.profile.callbacks.DocumentSelectionListener
import notifications.push.ErrorTracker
import app.storage.CarsRepository
import app.storage.FineStorage
import app.storage.FinePhotoDao
import app.storage.FlagStorage
import app.sync2.DocsSyncClient
import app.sync2.DocsSyncRunner
import app.sync2.DocsSyncScheduler
import com.google.gson.Gson
import deviceid.DeviceIdManager
import events.ResultHandler
import history.HistoryStore
import search.DocumentRepository
import search.DriverLicenseRepository
import search.VehicleRepository
import sync.SyncDocsScheduler

@Suppress("LongParameterList")
class ProfileDependencies(
    val bg: BackgroundExecutor,
    dbBg: BackgroundExecutor,
    val belneLio: HttpClient,
    private val gson: Gson,
    val deviceIdManager: DeviceIdManager,
    vehicleInfoStorage: FineStorage,
    memoryVehicleInfoStorage: FineStorage,
    driverLicenseStorage: FinePhotoDao,
    driverLicenseMemoryStorage: FinePhotoDao,
    val numberFormatter: CarsRepository,
    val carNumberValidators: List<FlagStorage>,
    val sorNumberValidators: List<FlagStorage>,
    val driverLicenseValidators: List<FlagStorage>,
    cardsStorage: HistoryStore,
    val documentCacheInvalidator: DocumentSelectionListener,
    val outRoute: ResultHandler,
    val analyticsContainer: AnalyticsContainer,
    val errorTracker: ErrorTracker,
    workManager: WorkManager,
    private val schedulerCancelable: Cancellable,
) : Coordinator {
    /**
     * One runner serves both repositories, so their database tasks go through the same executor.
     */
    private val dbScheduler = TaskRunner(dbBg)
    internal val navigator = ProfileNavigator()
    internal val vehicleRepository = VehicleRepository(
        vehicleInfoStorage,
        memoryVehicleInfoStorage,
        dbScheduler,
        schedulerCancelable
    )
    internal val driverLicenseRepository = DriverLicenseRepository(
        driverLicenseStorage,
        driverLicenseMemoryStorage,
        dbScheduler,
        schedulerCancelable
    )
    internal val documentsRepository = DocumentRepository(vehicleRepository, driverLicenseRepository)
    internal val cardsSource = CardsStorageDelegate(cardsStorage)

    /**
     * The client is built once, on first read; gson, the HTTP client, the device id manager and
     * the WorkManager-backed scheduler are all passed in here.
     */
    private val interactorLazy = lazy {
        DocsSyncClient(belneLio, deviceIdManager, errorTracker, SyncDocsScheduler(workManager), gson)
    }

    private val interactor: DocsSyncClient
        get() = interactorLazy.value


    /**
     * Returns a new runner on every call, and each one shares the single sync client and documents
     * repository.
     */
    internal fun createDocumentsUseCase() = DocsSyncRunner(interactor, documentsRepository)
    /**
     * Reading interactor here forces the lazy client during construction, so this property must
     * stay declared after interactorLazy; otherwise the lazy holder would still be null when it is
     * read.
     */
    internal val syncUseCase = DocsSyncScheduler(documentsRepository, interactor, TaskRunner(bg))
}
