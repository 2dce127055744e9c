/*
 * Keeps driver-license documents in an in-memory FinePhotoDao in front of a persistent one. Each
 * write goes to memory at once and is then repeated on storage in a background ScheduledTask, so
 * reads that use memory see changes before storage has them. Search checks memory first and falls
 * back to storage. getAll copies storage into memory on its first call and sets the volatile
 * loaded flag; after that it reads only from memory.
 */
package search

import app.profile.callbacks.Cancellable
import app.storage.FinePhotoDao
import documents.DriverLicenseDocument
import documents.DriverLicenseInfoDocument as SearchableDriverLicenseDocument
import app.background.TaskRunner

class DriverLicenseRepository(
    private val storage: FinePhotoDao,
    private val memoryStorage: FinePhotoDao,
    private val bgInteractor: TaskRunner,
    private val schedulerCancelable: Cancellable
) : DocumentStore<DriverLicenseDocument>,
    DocumentSearcher<DriverLicenseDocument, DriverLicenseSearchInfo> {

    @Volatile
    private var loaded = false

    private fun scheduleTask(action: () -> Unit) {
        bgInteractor.run(ScheduledTask(action), ScheduledTask::class.java)
    }

    /**
     * Memory is preferred unless it is empty. For example, memory 0 and storage 5 gives 5, while
     * memory 3 gives 3 without reading storage.
     */
    override fun count(): Int = memoryStorage.count().takeIf { it != 0 } ?: storage.count()

    fun add(document: DriverLicenseDocument) {
        // The cancel happens before the duplicate check, so it runs even when the document is
        // already present.
        schedulerCancelable.cancel()
        if (document in memoryStorage.getAll()) {
            return
        }
        // Both stores get the same timestamp, so they hold matching times for newest-first
        // sorting.
        val timestamp = System.currentTimeMillis()
        memoryStorage.add(document, timestamp)
        scheduleTask { storage.add(document, timestamp) }
    }

    fun replace(oldDocument: DriverLicenseDocument, newDocument: DriverLicenseDocument) {
        // If the new document is already in memory, neither store is changed.
        if (newDocument in memoryStorage.getAll()) {
            return
        }
        memoryStorage.replace(oldDocument, newDocument)
        scheduleTask { storage.replace(oldDocument, newDocument) }
    }

    override fun getAll(): List<SearchableDriverLicenseDocument> {
        if (loaded) {
            return memoryStorage.getAll()
        }
        // The first call returns the storage list directly; every later call returns the in-memory
        // copy.
        return storage.getAll().also {
            it.forEach {
                memoryStorage.add(it, it.timestamp)
            }
            loaded = true
        }
    }

    override fun search(searchData: DriverLicenseSearchInfo): DriverLicenseDocument? {
        return memoryStorage.find(searchData.licenseNumber) ?: storage.find(searchData.licenseNumber)
    }

    override fun remove(document: DriverLicenseDocument) {
        memoryStorage.remove(document)
        scheduleTask { storage.remove(document) }
    }

    override fun update(document: DriverLicenseDocument) {
        // Replacing a document with itself rewrites its entry in place, on memory now and on
        // storage in the background.
        memoryStorage.replace(document, document)
        scheduleTask { storage.replace(document, document) }
    }

}
