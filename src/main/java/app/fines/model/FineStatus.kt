/*
 * Lists the states a fine can be in, several of them paired with a _DISCOUNT variant.
 */
package app.fines.model

enum class FineStatus {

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
