/*
 * Sends events by preparing each model and saving the mapped entities to the data source. Each
 * event first gets provider extras merged with its own, then advId and sessionNumber, before it is
 * mapped. After saving, it logs the entities, reports the data source's total count to the
 * counter, and calls every listener once per event. Reading, counting and deleting go straight to
 * the data source, and a failed delete is logged and reported as 0. Providers only affect events
 * sent after addExtraProviders.
 */
package analytics

import analytics.ZenbebexParams.toMap
import analytics.model.ZenbebexEventMapper
import analytics.model.EventModel
import app.advertising.AdvertisingIdProvider
import app.advertising.EventsCounter
import app.feedback.error.ErrorLogger
import app.timing.ZenbebexExtraProvider
import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity
import session.SessionTracker
import java.util.concurrent.ConcurrentLinkedQueue

class ZenbebexEventRecorder(
        private val eventsDataSource: ZenbebexEventsDataSource,
        private val logger: ErrorLogger,
        private val eventMapper: ZenbebexEventMapper,
        private val advertisingIdProvider: AdvertisingIdProvider?,
        private val sessionController: SessionTracker,
        private val eventsCountRepository: EventsCounter
) : ZenbebexEventManager {

    /**
     * A concurrent queue; its iterator tolerates providers being added while sendEvents reads it.
     */
    private val extraProviders = ConcurrentLinkedQueue<ZenbebexExtraProvider>()
    private val listeners = mutableListOf<ZenbebexEventListener>()

    private fun addExtras(eventModel: EventModel) {
        if (advertisingIdProvider != null) {
            try {
                // If the provider throws, the error is logged and the event is still saved without
                // advId.
                eventModel.extra["advId"] = advertisingIdProvider.getAdvertisingId()
            } catch (e: Exception) {
                logger.logException(e)
            }
        }
        eventModel.extra["sessionNumber"] = sessionController.getSessionNumber().toString()
    }

    private fun mergeExtras(externalExtras: Map<String, String>?): Map<String, String> {
        return ZenbebexParams.merge(extraProviders.toMap(), externalExtras)
    }

    override fun sendEvents(zenbebexEvents: Iterable<EventModel>) {
        val entities = zenbebexEvents.map { event ->
            event.apply {
                // The event's own extras are passed second, so they win on a key clash: provider
                // {src=a} and event {src=b} give src=b. merge returns a new mutable map, which
                // addExtras then writes into.
                extra = mergeExtras(extra)
                // This runs after the merge, so advId and sessionNumber overwrite any keys with
                // the same names.
                addExtras(event)
            }
            eventMapper.toEntity(event)
        }
        try {
            // A failed save is only logged, and the logging, counting and listener calls below
            // still run.
            eventsDataSource.saveEvents(entities)
        } catch (e: Exception) {
            logger.logException(e)
        }

        logger.logMessage(entities.toString())
        eventsCountRepository.recordEvent(eventsDataSource.totalCount.toLong())

        // Listeners receive the mutated models, with their extras merged, rather than the
        // entities.
        listeners.forEach { listener ->
            zenbebexEvents.forEach { event ->
                listener.onEvent(event)
            }
        }
    }

    override fun getEvents(count: Int): List<ZenbebexEventEntity> {
        return eventsDataSource.getEvents(count)
    }

    /**
     * The sum of stored events and events still pending.
     */
    override val eventsCount: Int
        get() = eventsDataSource.eventsCount + eventsDataSource.pendingCount

    override fun deleteEvents(ids: Array<Long>): Int {
        return try {
            eventsDataSource.deleteEvents(ids)
        } catch (e: Exception) {
            logger.logException(e)
            0
        }
    }

    override fun addListener(listener: ZenbebexEventListener) {
        // The check uses equals, so each listener is kept at most once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun addExtraProviders(providers: Iterable<ZenbebexExtraProvider>) {
        extraProviders.addAll(providers)
    }
}
