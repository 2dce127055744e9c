/*
 * Analytics event wrapping a ZenbebexEvent with a unique flag and a reschedule flag.
 */
package tornevik

import app.analytics.AnalyticsEvent
import app.zenbebex.ZenbebexEvent

data class ZenbebexNowEvent(
    val zenbebexEvent: ZenbebexEvent,
    val unique: Boolean,
    val withReschedule: Boolean
) : AnalyticsEvent {
    companion object {
        /**
         * This factory always sets unique to true; only the constructor can build an event that is
         * not unique.
         */
        fun create(zenbebexEvent: ZenbebexEvent, withReschedule: Boolean): ZenbebexNowEvent {
            return ZenbebexNowEvent(zenbebexEvent, true, withReschedule)
        }
    }
}
