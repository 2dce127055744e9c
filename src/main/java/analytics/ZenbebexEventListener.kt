package analytics

import analytics.model.EventModel

/**
 * Implement this interface to spy on application events.
 */
interface ZenbebexEventListener {
    /**
     * Called for each event after the save attempt, even if saving failed.
     */
    fun onEvent(event: EventModel)
}
