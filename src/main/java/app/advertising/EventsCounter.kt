/*
 * Persists the latest event count and the highest count seen in SharedPreferences, both defaulting
 * to 0.
 */
package app.advertising

import android.content.SharedPreferences
import storage.prefs.LongPreference

class EventsCounter(
    prefs: SharedPreferences
) {

    private val currentEventsCount =
            LongPreference(prefs, "current_events_count", 0L)

    private val maxEventsCount =
            LongPreference(prefs, "max_events_count", 0L)

    fun setMaxEventsCount(eventsCount: Long) {

        maxEventsCount.set(eventsCount)

    }

    fun recordEvent(eventsCount: Long) {

        currentEventsCount.set(eventsCount)

        // Only a strictly larger count raises the maximum, e.g. with max 5, recordEvent(3) stores
        // current 3 and max stays 5.
        if (eventsCount > maxEventsCount.get()) {

            setMaxEventsCount(eventsCount)

        }

    }

}
