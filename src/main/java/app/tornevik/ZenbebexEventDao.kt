/*
 * Stores analytics event entities: load a batch, insert, count, and delete them by timestamp, age
 * or id.
 */
package app.tornevik

import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity

interface ZenbebexEventDao {

    fun loadEvents(count: Int): List<ZenbebexEventEntity>

    fun insertEvents(events: Iterable<ZenbebexEventEntity>)

    fun deleteEventsBefore(timestamp: Long): Int

    fun count(): Int

    fun deleteOldestEvents(limit: Long): Int

    fun deleteEventsByIds(ids: Array<Long>): Int
}
