/*
 * Saves Zenbebex events through the DAO, then removes events by age and by count. While an insert
 * runs, its events are counted as pending, so totalCount includes them.
 */
package datasource

import analytics.ZenbebexEventsDataSource
import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity
import com.norlavia.android.metrics.analytics.zenbebex.database.ZenbebexDatabase
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Zenbebex events in Room. After each save, events older than [lifetimeMillis] are dropped and
 * the oldest ones beyond [limit] too.
 */
class EventsDataSource(
    database: ZenbebexDatabase,
    private val lifetimeMillis: Long = TimeUnit.DAYS.toMillis(7),
    private val limit: Long = 10_000L,
) : ZenbebexEventsDataSource {

    private val dao = database.getEventDao()
    /**
     * Number of events whose insert is running; pendingCount reads it.
     */
    private val saving = AtomicInteger()

    override fun saveEvents(events: Iterable<ZenbebexEventEntity>) {
        val size = events.count()
        saving.addAndGet(size)
        try {
            dao.insertEvents(events)
        } finally {
            // Runs in finally, so a failed insert still takes its events out of the pending count.
            saving.addAndGet(-size)
        }
        dao.deleteEventsBefore(System.currentTimeMillis() - lifetimeMillis)
        // For example, 10,250 stored events with the default limit give an excess of 250, and the
        // 250 oldest are deleted.
        val excess = dao.count() - limit
        if (excess > 0) {
            dao.deleteOldestEvents(excess)
        }
    }

    override fun getEvents(count: Int): List<ZenbebexEventEntity> = dao.loadEvents(count)

    override val eventsCount: Int
        get() = dao.count()

    override val pendingCount: Int
        get() = saving.get()

    override val totalCount: Int
        get() = dao.count() + saving.get()

    override fun deleteEvents(ids: Array<Long>): Int = dao.deleteEventsByIds(ids)
}
