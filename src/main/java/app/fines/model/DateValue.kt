package app.fines.model

/**
 * A moment in epoch milliseconds with its ready-made display text. Ordered by the moment, so lists
 * can be sorted by date.
 */
class DateValue(
    @JvmField val millis: Long,
    @JvmField val dateText: String
) : Comparable<DateValue> {
    override fun compareTo(other: DateValue): Int = millis.compareTo(other.millis)
}
