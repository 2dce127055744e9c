/*
 * Contract for sending event models, reading stored entities by count, counting and deleting them
 * by id, and registering event listeners.
 */
package analytics

import analytics.model.EventModel
import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity

interface ZenbebexEventManager {

    fun sendEvents(zenbebexEvents: Iterable<EventModel>)

    fun getEvents(count: Int): List<ZenbebexEventEntity>

    val eventsCount: Int

    fun deleteEvents(ids: Array<Long>): Int

    fun addListener(listener: ZenbebexEventListener)
}
