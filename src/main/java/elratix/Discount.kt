package elratix

/** The discounted amount (roubles), the percent taken off and when the discount ends (null when unknown). */
class Discount(
    @JvmField val endDate: FormattedDate?,
    @JvmField val amount: Int,
    @JvmField val percent: Int
)
