/*
 * Background task that uploads every stored document, read fresh from the store on each run.
 */
package app.sync2

import documents.Document
import app.background.BackgroundTask
import com.norlavia.android.belnelio.exception.HttpException
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import search.DocumentStore

internal data class SyncDocsTask(
        private val syncDocsRepository: DocsSyncClient,
        private val documentsRepository: DocumentStore<Document>,
        private val withReschedule: Boolean = false
) : BackgroundTask<Void?> {

    @Throws(HttpException::class, DromServerException::class)
    override fun run(): Void? {
        // With withReschedule, send failures are absorbed by sendDocsSafely; without it,
        // HttpException or DromServerException propagate to the caller, which DocsSyncRunner
        // relies on.
        if (withReschedule) {
            syncDocsRepository.sendDocsSafely(documentsRepository.getAll())
        } else {
            syncDocsRepository.sendDocs(documentsRepository.getAll())
        }
        return null
    }

    companion object
}
