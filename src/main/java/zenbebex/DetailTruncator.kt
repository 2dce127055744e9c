/*
 * Shortens the "detail" entry of an event's extra map in place to 255 characters and logs an error
 * that shows the already shortened extras. truncateAll does this for every event and returns the
 * same array.
 */
package zenbebex

import com.norlavia.android.metrics.analytics.zenbebex.send.api.ZenbebexNetworkModel
import logging.EventsLogger

class DetailTruncator(private val logger: EventsLogger) {

    private val maxLength = 255

    private fun isTooLong(detail: String): Boolean {
        return detail.length > maxLength
    }

    private fun truncate(detail: String): String {
        // A 300-character detail keeps characters 0 through 254.
        return detail.substring(0, maxLength)
    }

    fun truncateDetail(event: ZenbebexNetworkModel) {
        val detail = event.extra["detail"] ?: return // для событий без "detail" делать ничего не нужно
        if (isTooLong(detail)) {
            event.extra["detail"] = truncate(detail)
            logger.logError(IllegalStateException("Before send details was too long. Details = ${event.extra}"))
        }
    }

    fun truncateAll(events: Array<ZenbebexNetworkModel>): Array<ZenbebexNetworkModel> {
        events.forEach(this::truncateDetail)
        return events
    }
}
