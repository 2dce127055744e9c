package elratix

/** A time value with its display text, as the detail and list screens show it. */
class FormattedDate(
    @JvmField val time: Long,
    @JvmField val text: String
)
