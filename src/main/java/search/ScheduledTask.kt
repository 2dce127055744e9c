/*
 * Wraps a plain action as a BackgroundTask that always returns null.
 */
package search

import app.background.BackgroundTask

internal class ScheduledTask(private val action: () -> Unit) :
    BackgroundTask<Void?> {

    override fun run(): Void? {
        action()
        return null
    }

}
