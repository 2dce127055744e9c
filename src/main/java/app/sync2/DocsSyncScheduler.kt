/*
 * Hands a rescheduling document sync task to the background TaskRunner under the key
 * sync_docs_key; that task uses sendDocsSafely, so send failures don't escape it.
 */
package app.sync2

import documents.Document
import app.background.TaskRunner
import search.DocumentStore

class DocsSyncScheduler(
        private val documentsRepository: DocumentStore<Document>,
        private val syncDocsRepository: DocsSyncClient,
        private val bgInteractor: TaskRunner
) {

    fun schedule() {
        val task = SyncDocsTask(syncDocsRepository, documentsRepository, true)
        bgInteractor.run(task, "sync_docs_key")
    }
}
