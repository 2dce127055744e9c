/*
 * Uploads the user's documents to the server. sendDocs maps each document to its API form, posts
 * them as JSON with the device id and parses the empty response, reporting and rethrowing server
 * errors. sendDocsSafely wraps it and falls back to the SyncAction on other failures.
 */
package app.sync2

import documents.Document
import app.http.HttpClient
import parser.ResponseParser
import notifications.push.ErrorTracker
import com.norlavia.android.belnelio.exception.HttpException
import com.google.gson.Gson
import deviceid.DeviceIdManager
import ru.mibevia.fines.network.parser.drom.exception.DromServerException
import ru.mibevia.fines.profile.core.document.edit.sync.data.api.SyncDocsMethod
import ru.mibevia.fines.profile.core.document.edit.sync.data.api.SyncDocsRequest

class DocsSyncClient(
        private val belneLio: HttpClient,
        private val deviceIdManager: DeviceIdManager,
        private val errorTracker: ErrorTracker,
        private val docsSynchronizer: SyncAction,
        private val gson: Gson
) {

    private val responseParser = ResponseParser(Array<Void>::class.java)

    @Throws(HttpException::class, DromServerException::class)
    fun sendDocs(docs: List<Document>) {
        // An unsupported document type throws IllegalArgumentException here, before any request is
        // sent.
        val docsRequest = SyncDocsRequest(docs.map(::toApi), deviceIdManager.deviceId)
        val method = SyncDocsMethod(gson.toJson(docsRequest))
        val response = belneLio.execute(method)
        try {
            responseParser.parse(response)
        } catch (e: DromServerException) {
            errorTracker.report(e)
            throw e
        }
    }

    fun sendDocsSafely(docs: List<Document>) {
        try {
            sendDocs(docs)
        } catch (e1: Exception) {
            // Server errors are swallowed without a fallback; any other failure, including HTTP or
            // mapping errors, runs the fallback, whose own failure is only reported.
            if (e1 !is DromServerException) {
                try {
                    docsSynchronizer.execute()
                } catch (e2: Exception) {
                    errorTracker.report(e2)
                }
            }
        }
    }
}
