package app.fines.model

/** A payment made for a fine: its date, receipt link, amount paid (roubles) and whether it was credited. */
class PaymentInfo(
    @JvmField val date: DateValue?,
    @JvmField val checkUrl: String?,
    @JvmField val amount: Int,
    @JvmField val paymentCredited: Boolean
)
