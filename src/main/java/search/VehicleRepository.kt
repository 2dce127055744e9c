/*
 * Keeps vehicle documents in an in-memory FineStorage in front of a persistent one. Each write
 * goes to memory right away and is repeated on storage through a background ScheduledTask, so
 * memory can be ahead of storage. Lookups check memory first, using the carNumber and sorNumber
 * pair. getAll fills memory from storage once, then uses memory only.
 */
package search

import app.profile.callbacks.Cancellable
import app.storage.FineStorage
import documents.VehicleInfoDocument as SearchableVehicleDocument
import documents.VehicleDocument
import app.background.TaskRunner

class VehicleRepository(
    private val storage: FineStorage,
    private val memoryStorage: FineStorage,
    private val bgInteractor: TaskRunner,
    private val schedulerCancelable: Cancellable
) : DocumentStore<VehicleDocument>,
    DocumentSearcher<VehicleDocument, VehicleSearchInfo> {

    @Volatile
    private var loaded = false

    private fun scheduleTask(action: () -> Unit) {
        bgInteractor.run(ScheduledTask(action), ScheduledTask::class.java)
    }

    /**
     * Memory count is used unless it is zero; for example, memory 0 and storage 4 gives 4.
     */
    override fun count(): Int = memoryStorage.count().takeIf { it != 0 } ?: storage.count()

    fun add(document: VehicleDocument) {
        // The cancel runs before the duplicate check, even for a document that is already present.
        schedulerCancelable.cancel()
        // A document equal to one already in memory is skipped, and storage is not touched.
        if (document in memoryStorage.getAll()) {
            return
        }
        // The same timestamp goes to both stores, so their ordering stays consistent.
        val timestamp = System.currentTimeMillis()
        memoryStorage.add(document, timestamp)
        scheduleTask { storage.add(document, timestamp) }
    }

    fun replace(oldDocument: VehicleDocument, newDocument: VehicleDocument) {
        // If newDocument is already present, the replace is skipped entirely.
        if (newDocument in memoryStorage.getAll()) {
            return
        }
        memoryStorage.replace(oldDocument, newDocument)
        scheduleTask { storage.replace(oldDocument, newDocument) }
    }

    override fun getAll(): List<SearchableVehicleDocument> {
        if (loaded) {
            return memoryStorage.getAll()
        }
        // Loaded documents keep their stored timestamps in memory. This call returns the storage
        // list, and later calls return memory.
        return storage.getAll().also {
            it.forEach {
                memoryStorage.add(it, it.timestamp)
            }
            loaded = true
        }
    }

    override fun search(searchData: VehicleSearchInfo): VehicleDocument? =
        with(searchData) { memoryStorage.find(carNumber, sorNumber) ?: storage.find(carNumber, sorNumber) }

    override fun remove(document: VehicleDocument) {
        memoryStorage.remove(document)
        scheduleTask { storage.remove(document) }
    }

    override fun update(document: VehicleDocument) {
        // Replacing the document with itself refreshes its entry in both stores.
        memoryStorage.replace(document, document)
        scheduleTask { storage.replace(document, document) }
    }

}
