/*
 * Background task that asks two caches to drop stale entries, one after the other.
 */
package app.sync.tasks

import app.background.BackgroundTask
import fines.cache.AttachmentRecordCache
import fines.cache.DocumentRecordCache

class ClearCachesTask(
  lanmenoElraTixCacheRepository: DocumentRecordCache,
  lanmenoFinesCacheRepository: AttachmentRecordCache
) : BackgroundTask<Unit> {

    private val photosCacheRepository = lanmenoElraTixCacheRepository
    private val finesCacheRepository = lanmenoFinesCacheRepository

    override fun run() {
        // Both calls run in sequence on the calling thread. If the first throws, the second cache
        // is not cleaned in that run.
        photosCacheRepository.removeStale()
        finesCacheRepository.removeStale()
    }
}
