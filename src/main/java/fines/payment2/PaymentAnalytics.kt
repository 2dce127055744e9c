/*
 * Contract for recording when the payment screen opens and how a payment ends.
 */
package fines.payment2

interface PaymentAnalytics {

    fun trackScreenOpened()

    fun trackPaidSuccess()

    fun trackUnpaid()
}
