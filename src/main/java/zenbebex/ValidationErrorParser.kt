package zenbebex

import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity
import com.norlavia.android.metrics.analytics.zenbebex.send.api.ZenbebexResponse
import logging.EventsLogger

class ValidationErrorParser(private val logger: EventsLogger) {

    // No per-event errors are read from the response, so no event ids are returned
    fun parse(response: ZenbebexResponse, entities: List<ZenbebexEventEntity>): Array<Long?> {
        logger.logInfo("There is no errors in response $response")
        // The result is always empty, so the caller's deleteEvents call receives no ids.
        return arrayOfNulls(0)
    }
}
