package app.fines.model

/** The discounted amount of a fine (roubles), the share taken off in percent and when it ends. */
class FineAmountDetails(
    @JvmField val endDate: DateValue,
    @JvmField val amount: Int,
    @JvmField val percent: Int
)
