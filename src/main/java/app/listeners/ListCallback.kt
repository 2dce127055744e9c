package app.listeners

import app.zenbebex.ZenbebexEvent

/**
 * Receives the whole list of events in a single call.
 */
interface ListCallback {
    fun onItems(list: List<ZenbebexEvent>)
}
