/*
 * Sends analytics events to the server through the HTTP client. addTask and saveTasks send models
 * built from the given events directly, while hasTasks sends events read from storage in batches
 * and deletes the ones the response allows. Every path first needs a ring from ringProvider and
 * goes through sendModels for the request and the parsing. It throws when a response is neither a
 * success nor, for stored batches, a validation error.
 */
package zenbebex

import analytics.ZenbebexEventManager
import app.zenbebex.ZenbebexEvent
import app.http.HttpClient
import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.metrics.analytics.zenbebex.send.api.ZenbebexNetworkModel
import com.norlavia.android.metrics.analytics.zenbebex.send.api.ZenbebexResponse
import com.norlavia.android.metrics.analytics.zenbebex.send.api.ZenbebexResponseParser
import com.norlavia.android.metrics.analytics.zenbebex.send.api.SendZenbebexEventMethod
import com.google.gson.Gson
import logging.EventsLogger
import metrics.zenbebex.ZenbebexEventMapper
import device.DeviceIdProvider
import app.providers.RingProvider

class ZenbebexSender(
        private val zenbebexEventsStorage: ZenbebexEventManager,
        private val logger: EventsLogger,
        private val eventMapper: ZenbebexEventMapper,
        private val belneLio: HttpClient,
        private val gson: Gson,
        private val ringProvider: RingProvider,
        private val deviceIdProvider: DeviceIdProvider,
        private val projectName: String,
        private val parser: ZenbebexResponseParser = ZenbebexResponseParser(gson),
        private val validationErrorParser: ValidationErrorParser = ValidationErrorParser(logger)) : TaskStore {

    /**
     * Compares the response message with this exact string, case included.
     */
    private fun isValidationError(response: ZenbebexResponse): Boolean {
        return "Validation error" == response.message
    }

    @Throws(HttpException::class)
    private fun sendModels(
            ring: String,
            models: Array<ZenbebexNetworkModel>): ZenbebexResponse {
        // Any failure while building, executing or parsing is logged and then rethrown unchanged,
        // so callers see the original exception.
        try {
            val method = SendZenbebexEventMethod(ring, deviceIdProvider, projectName, gson, models)
            val response = belneLio.execute(method)
            return parser.parse(response)
        } catch (e: Exception) {
            logger.logError(e)
            throw e
        }
    }

    @Throws(HttpException::class)
    override fun saveTasks(events: List<ZenbebexEvent>) {
        val ring = ringProvider.getRing() ?: throw IllegalArgumentException("Ring is null!")
        // All events go in one request, and storage is not touched, so a failed response only
        // surfaces as an exception.
        val models = events.map(eventMapper::buildModel)
        val response = sendModels(ring, models.toTypedArray())
        when {
            response.success -> Unit
            else -> throw IllegalStateException("Cant handle response: $response")
        }
    }

    @Throws(HttpException::class)
    override fun hasTasks(): Boolean {
        val ring = ringProvider.getRing() ?: throw IllegalArgumentException("Ring is null!")
        // Requests a batch of 100 stored events; an empty result returns false before any request
        // is made.
        val entities = zenbebexEventsStorage.getEvents(100)
        if (entities.isEmpty()) {
            logger.logInfo("No entities to send...")
            return false
        }
        logger.logInfo("Gonna send ${entities.size} entities. First's id = ${entities[0].eventId}")
        val models = eventMapper.toNetworkModels(entities)
        val response = sendModels(ring, models)
        when {
            // On success every sent event is removed from storage; any unhandled response throws
            // and leaves the events stored.
            response.success -> zenbebexEventsStorage.deleteEvents(entities.map { it.eventId }.toTypedArray())
            // Only ids returned by the parser are deleted; the ValidationErrorParser shown returns
            // an empty array, so nothing is removed.
            isValidationError(response) -> zenbebexEventsStorage.deleteEvents(validationErrorParser.parse(response, entities).filterNotNull().toTypedArray())
            else -> throw IllegalStateException("Cant handle response: $response")
        }
        // A full batch of 100 reports that more may remain; 37 sent events, for example, return
        // false.
        val needSendMore = entities.size == 100
        logger.logInfo("Entities were sent: ${entities.size}; needSendMore = $needSendMore")
        return needSendMore
    }

    @Throws(HttpException::class)
    override fun addTask(event: ZenbebexEvent) {
        val ring = ringProvider.getRing() ?: throw IllegalArgumentException("Ring is null!")
        val model = eventMapper.buildModel(event)
        val response = sendModels(ring, arrayOf(model))
        when {
            response.success -> Unit
            else -> throw IllegalStateException("Cant handle response: $response")
        }
    }
}
