package elratix

/** Payment status of a fine on the detail screen; picks the renderer and the pay button. */
enum class PaymentStatus {
    UNPAID,
    EXPIRED,
    PROCESSING,
    PAID
}
