/*
 * Storage contract for event entities: saving them, reading them by count, stored, pending and
 * total counts, and deleting them by id.
 */
package analytics

import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity

interface ZenbebexEventsDataSource {

    /**
     * Saves events.
     */
    fun saveEvents(events: Iterable<ZenbebexEventEntity>)

    fun getEvents(count: Int ): List<ZenbebexEventEntity>

    val eventsCount: Int

    /**
     * Количество событий, ожидающих обработки.
     */
    val pendingCount: Int

    val totalCount: Int

    fun deleteEvents(ids: Array<Long>): Int
}
