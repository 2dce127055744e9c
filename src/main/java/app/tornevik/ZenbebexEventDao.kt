package app.tornevik

import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity

/**
 * Count and delete both take a timestamp cutoff, so the same range can be checked before it is
 * deleted.
 */
interface ZenbebexEventDao {

    fun loadEvents(count: Int): List<ZenbebexEventEntity>

    fun insertEvents(events: Iterable<ZenbebexEventEntity>)

    fun deleteEventsBefore(timestamp: Long): Int

    fun count(): Int

    fun countEventsBefore(timestamp: Long): Int

    fun deleteEventsByIds(ids: Array<Long>): Int
}
