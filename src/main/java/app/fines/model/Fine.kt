package app.fines.model

/**
 * One fine as the lists show it, built by FineConverter from the API fine. Money is in roubles,
 * dates carry their display text. Java callers read the fields directly.
 */
class Fine(
    @JvmField val id: String,
    @JvmField val actDate: DateValue,
    @JvmField val maxPaymentDate: DateValue,
    @JvmField val paymentOverdue: Int,
    @JvmField val amount: Int,
    @JvmField val commissionPercent: Float,
    @JvmField val discount: FineAmountDetails?,
    @JvmField val paymentState: PaymentState,
    @JvmField val paymentInfo: PaymentInfo?,
    @JvmField val actNumber: String,
    @JvmField val actAuthority: String?,
    @JvmField val koapText: String?,
    @JvmField val status: FineStatus,
    @JvmField val enforcementInfo: FinesNumber?,
    @JvmField val needPics: Boolean
)
