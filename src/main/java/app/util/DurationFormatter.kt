package app.util

import java.util.concurrent.TimeUnit

/** Formats a duration in milliseconds as "1h 2m 3s" (zero parts left out; under a second: "0s"). */
object DurationFormatter {
    @JvmStatic
    fun format(millis: Long): String {
        val h = TimeUnit.MILLISECONDS.toHours(millis)
        val m = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val s = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        val parts = listOfNotNull(
            if (h > 0) "${h}h" else null,
            if (m > 0) "${m}m" else null,
            if (s > 0 || (h == 0L && m == 0L)) "${s}s" else null
        )
        return parts.joinToString(" ")
    }
}
