package date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Reads an HTTP `Date` header (RFC 7231 IMF-fixdate, e.g. "Sun, 06 Nov 1994 08:49:37 GMT").
 */
object HttpDateParser {

    /**
     * @return the date in epoch milliseconds; throws IllegalArgumentException for another format.
     */
    @JvmStatic
    fun parse(value: String): Long {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return try {
            format.parse(value)!!.time
        } catch (e: ParseException) {
            throw IllegalArgumentException("Not an HTTP date: $value", e)
        }
    }
}
