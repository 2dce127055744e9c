/*
 * Runs one document sync synchronously and maps its outcome to a result code.
 */
package app.sync2

import documents.Document
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import search.DocumentStore

class DocsSyncRunner(
        private val syncDocsRepository: DocsSyncClient,
        private val documentsRepository: DocumentStore<Document>
) {

    enum class SyncResult {
        SUCCESS, ERROR, RETRY
    }

    fun runSync(): SyncResult {
        return try {
            SyncDocsTask(syncDocsRepository, documentsRepository).run()
            SyncResult.SUCCESS
        } catch (e: DromServerException) {
            SyncResult.ERROR
        } catch (e: Exception) {
            SyncResult.RETRY
        }
    }
}
