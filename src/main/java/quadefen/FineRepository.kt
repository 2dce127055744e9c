/*
 * Builds and holds the fine-related caches and the synchronizer from injected storage, network and
 * parsing dependencies. Both caches parse with a lenient Gson built here, while the synchronizer
 * gets the injected gson. Each store feeds one cache, and the synchronizer receives both stores.
 */
package quadefen

import androidx.work.WorkManager
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import coordinator.Coordinator
import app.http.HttpClient
import app.sync.SyncWorkScheduler
import app.sync4.FinesSynchronizer
import meltenex.storage.FinesErrorCallback
import meltenex.storage.FinesStore
import meltenex.storage.VehicleStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fines.cache.AttachmentRecordCache
import fines.cache.DocumentRecordCache
import fines.cache.InternalFileReader

class FineRepository(
    finesCacheStorage: VehicleStore,
    elraTixCacheStorage: FinesStore,
    workManager: WorkManager,
    val backgroundExecutor: BackgroundExecutor,
    belneLio: HttpClient,
    gson: Gson,
    val analyticsContainer: AnalyticsContainer,
    errorTracker: FinesErrorCallback,
    responseFileStorage: InternalFileReader
) : Coordinator {

    /**
     * Lenient parsing tolerates some non-standard JSON that strict Gson rejects; only the two
     * caches below use it.
     */
    private val lenientGson: Gson = GsonBuilder().setLenient().create()
    val quadeFen = AttachmentRecordCache(finesCacheStorage, responseFileStorage, lenientGson, errorTracker)
    val photoCache = DocumentRecordCache(elraTixCacheStorage, responseFileStorage, lenientGson, errorTracker)
    val fineStorage = FinesSynchronizer(
        finesCacheStorage,
        elraTixCacheStorage,
        belneLio,
        gson,
        analyticsContainer,
        errorTracker
    )
    /**
     * Schedules sync work through the injected WorkManager.
     */
    val pushSyncStorage = SyncWorkScheduler(workManager)
}
