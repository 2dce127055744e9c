package search

import tasks.BackgroundTask

internal class ScheduledTask(private val action: () -> Unit) :
    BackgroundTask<Void> {

    /**
     * Runs the action and returns null, since Void has no instance.
     */
    override fun run(): Void? {
        action()
        return null
    }

}
