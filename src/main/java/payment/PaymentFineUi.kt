/*
 * Holds payment summary figures: fine count, fine sum, commission and total.
 */
package payment

data class PaymentFineUi(
    val finesCount: Int,
    val fineAmount: Int,
    val commissionAmount: Float,
    val totalAmount: Float
)
