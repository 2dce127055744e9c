/*
 * Background task that saves its batch of events through the TaskStore. Argument or state failures
 * from the store are rethrown as BgTaskException with code 101, and run simply calls execute.
 */
package app.norsania

import app.background.BackgroundTask
import app.zenbebex.ZenbebexEvent
import com.norlavia.android.bg.BgTaskException
import zenbebex.TaskStore

class SendEventsTask(
    val events: List<ZenbebexEvent>,
    private val zenbebexRepository: TaskStore
) : BackgroundTask<Unit> {

    /**
     * Equality depends only on the class, so any two SendEventsTask instances are equal and share
     * a hash code, whatever events they carry.
     */
    override fun equals(other: Any?) = this::class == other?.let { it::class }

    override fun hashCode() = this::class.hashCode()

    override fun run() = execute()

    fun execute() {
        try {
            zenbebexRepository.saveTasks(events)
        } catch (e: IllegalArgumentException) {
            throw BgTaskException(101)
        } catch (e: IllegalStateException) {
            throw BgTaskException(101)
        }
    }
}
