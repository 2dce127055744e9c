package app.metrics.zenbebex

import app.background.BackgroundTask
import com.norlavia.android.bg.BgTaskException
import zenbebex.TaskStore
import tornevik.ZenbebexNowEvent

class ZenbebexEventSendNowTask(
    val event: ZenbebexNowEvent,
    private val zenbebexRepository: TaskStore,
) : BackgroundTask<Unit> {

    fun send() {
        try {
            zenbebexRepository.addTask(event.zenbebexEvent)
        } catch (e: IllegalArgumentException) {
            // Both failure kinds map to code 101, which ZenbebexEventSender treats as not worth
            // rescheduling.
            throw BgTaskException(101)
        } catch (e: IllegalStateException) {
            throw BgTaskException(101)
        }
    }

    override fun run() = Unit.also { send() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ZenbebexEventSendNowTask

        // Unique events with equal zenbebexEvent compare equal. A non-unique task equals only
        // itself.
        if (event.unique) return event.zenbebexEvent == other.event.zenbebexEvent

        return false
    }

    override fun hashCode(): Int {
        if (event.unique) return event.zenbebexEvent.hashCode()

        // The same hash for every non-unique task is consistent with identity-only equality.
        return javaClass.hashCode()
    }

    companion object
}
