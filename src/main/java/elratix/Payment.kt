package elratix

/** A payment of a fine: its date, the receipt link and the amount paid (roubles). */
class Payment(
    @JvmField val date: FormattedDate?,
    @JvmField val checkUrl: String?,
    @JvmField val amount: Int
)
