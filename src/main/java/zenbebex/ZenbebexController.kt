package zenbebex

import analytics.model.EventModel

/** Takes built events to be recorded in the zenbebex store. */
interface ZenbebexController {
    fun send(events: List<EventModel>)
}
