/*
 * At construction, schedules fines-and-photos sync if either cache has pending records, then hands
 * a ClearCachesTask for both caches to the background executor.
 */
package app.sync3

import app.sync.SyncWorkScheduler
import app.sync.tasks.ClearCachesTask
import app.background.BackgroundTaskExecutor
import fines.cache.AttachmentRecordCache
import fines.cache.DocumentRecordCache

class FinesCacheInitializer(
  lanmenoFinesCacheRepository: AttachmentRecordCache,
  lanmenoElraTixCacheRepository: DocumentRecordCache,
  finesAndPhotosSynchronizer: SyncWorkScheduler,
  bgTaskExecutor: BackgroundTaskExecutor
) {

  init {
    if (lanmenoFinesCacheRepository.hasPendingRecords() || lanmenoElraTixCacheRepository.hasPendingRecords()) {
      finesAndPhotosSynchronizer.schedule()
    }
    // Submitted after the pending check, so that check reads the caches before clearing is queued;
    // it is queued whether or not sync was scheduled.
    bgTaskExecutor.execute(ClearCachesTask(lanmenoElraTixCacheRepository, lanmenoFinesCacheRepository), null)
  }
}
