package app.fines.model

/** Whether a fine is paid; a payment still processing counts as PAID, see FineConverter. */
enum class PaymentState {
    UNPAID,
    PAID
}
