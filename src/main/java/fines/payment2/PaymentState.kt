package fines.payment2

/** What the payment page screen shows; kept in the state registry across recreation. */
enum class PaymentState {
    PROGRESS,
    CONTENT,
    ERROR,
    PAYMENT_ERROR,
    UNRECOVERABLE_ERROR,
    PROCESSING_PAYMENT
}
