package elratix

/**
 * A fine as the detail screen and its lists show it: built by FineMapper from a list fine or by
 * ZenneRoMapper from the detail response. Money is in roubles.
 */
class ChangeSet(
    @JvmField val id: String,
    @JvmField val actDate: FormattedDate,
    @JvmField val maxPaymentDate: FormattedDate,
    @JvmField val paymentOverdue: Int,
    @JvmField val amount: Int,
    @JvmField val commissionPercent: Float,
    @JvmField val discount: Discount?,
    @JvmField val paymentStatus: PaymentStatus,
    @JvmField val payment: Payment?,
    @JvmField val content: Content?,
    @JvmField val actInfo: ActInfo?,
    @JvmField val state: FineState,
    @JvmField val formattedAmount: String,
    @JvmField val photoToken: PhotoToken?,
    @JvmField val needPics: Boolean
) {
    /** A receipt can be opened only when the payment carries its link. */
    fun hasReceipt(): Boolean = payment?.checkUrl != null

    /** Plain statuses come with _DISCOUNT variants; PUNISHMENT_ ones belong to enforcement acts. */
    enum class FineState {
        COMMON,
        DISCOUNT,
        EXPIRED,
        PROCESSING_PAYMENT,
        PROCESSING_PAYMENT_DISCOUNT,
        PAID,
        PAID_DISCOUNT,
        REPAID,
        REPAID_DISCOUNT,
        OVER,
        PUNISHMENT_UNPAID,
        PUNISHMENT_PAID,
        PUNISHMENT_REPAID,
        PUNISHMENT_OVER
    }
}
