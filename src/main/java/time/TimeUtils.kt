package time

import java.util.concurrent.TimeUnit

object TimeUtils {

    /** The event time as the metrics server takes it: whole Unix seconds, as text. */
    @JvmStatic
    fun getTimestamp(timeMillis: Long): String = TimeUnit.MILLISECONDS.toSeconds(timeMillis).toString()
}
