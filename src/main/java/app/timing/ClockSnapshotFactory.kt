/*
 * Builds event timestamps from the current wall-clock time, the device's time zone offset and a
 * stored offset. The zone offset is computed once, at construction, so a later zone or daylight
 * saving change is not reflected.
 */
package app.timing

import analytics.OffsetStorage
import analytics.model.EventModel
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

class ClockSnapshotFactory(
        private val timeOffsetStorage: OffsetStorage
) {

    private val offsetMillis: Int = computeTimeZoneOffset()

    fun snapshot(): EventModel.Builder {
        return EventModel.Builder(System.currentTimeMillis(), offsetMillis, timeOffsetStorage.getOffset())
    }

    private fun computeTimeZoneOffset(): Int {
        val calendar = GregorianCalendar()
        val timeZone = calendar.timeZone

        val dstOffset = if (timeZone.inDaylightTime(Date())) {
            timeZone.dstSavings
        } else {
            0
        }

        return timeZone.rawOffset + dstOffset
    }
}
