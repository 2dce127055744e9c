/*
 * Binds a paid, repaid or in-payment Fine into one list item: date, KoAP text, original and paid
 * amounts, and a status label. bindFine calls three helpers, each writing its own views, and
 * setOnClickListener routes item clicks to a plain callback. The status background is fixed once
 * at construction, so only the label text varies with status.
 */
package ui.fines

import android.view.View
import android.widget.TextView
import app.divider.FineStrings
import app.divider.StatusBackgrounds
import app.fines.model.Fine
import app.fines.model.FineStatus

/**
 * Fine view holder for paid fines (selectable)
 */
class PaidFineItemView(
    private val fineDate: TextView,
    private val koapView: TextView,
    private val oldAmount: TextView,
    private val actualAmount: TextView,
    private val paymentStatus: TextView,
    private val itemView: View
) : FineItemView {

    private val resources = itemView.resources

    init {
        // The background never changes after construction, so it is not reset on each bind.
        paymentStatus.setBackgroundResource(StatusBackgrounds.paid_status_background)
    }

    /**
     * Set payment status text
     */
    private fun bindPaymentStatus(fine: Fine) {
        // Statuses outside these groups leave the label text as it was.
        when (fine.status) {
            FineStatus.PAID,
            FineStatus.PAID_DISCOUNT ->
                paymentStatus.setText(resources.getString(FineStrings.paid_status))

            FineStatus.REPAID,
            FineStatus.REPAID_DISCOUNT ->
                paymentStatus.setText(resources.getString(FineStrings.repaid_status))

            FineStatus.PROCESSING_PAYMENT,
            FineStatus.PROCESSING_PAYMENT_DISCOUNT ->
                paymentStatus.setText(resources.getString(FineStrings.processing_payment_status))

            FineStatus.PUNISHMENT_PAID ->
                paymentStatus.setText(resources.getString(FineStrings.punishment_paid_status))

            FineStatus.PUNISHMENT_REPAID ->
                paymentStatus.setText(resources.getString(FineStrings.punishment_repaid_status))

            else -> {}
        }
    }

    /**
     * Bind amounts with discounts
     */
    private fun bindAmounts(fine: Fine) {
        when (fine.status) {
            FineStatus.PAID_DISCOUNT,
            FineStatus.REPAID_DISCOUNT -> {
                oldAmount.setVisibility(0)
                oldAmount.setText(resources.getString(FineStrings.amount_format, fine.amount))
                // Shows what was paid. An amount of 1000 with a paymentInfo amount of 500 gives
                // old 1000 and actual 500; without paymentInfo, actual falls back to 0.
                actualAmount.setText(resources.getString(FineStrings.amount_format, fine.paymentInfo?.amount ?: 0))
            }

            FineStatus.PROCESSING_PAYMENT_DISCOUNT -> {
                oldAmount.setVisibility(0)
                oldAmount.setText(resources.getString(FineStrings.amount_format, fine.amount))
                // While payment is pending, the discounted amount is shown, or the full amount
                // when no discount is attached.
                actualAmount.setText(resources.getString(FineStrings.amount_format, fine.discount?.amount ?: fine.amount))
            }

            else -> {
                // 4 is View.INVISIBLE, so the old amount keeps its space in the layout.
                oldAmount.setVisibility(4)
                actualAmount.setText(resources.getString(FineStrings.amount_format, fine.amount))
            }
        }
    }

    /**
     * Set KoAP text based on status
     */
    private fun bindFineNumber(fine: Fine) {
        // Punishment statuses show a fixed text; the others use the fine's KoAP text, or a default
        // when it is null.
        val text = when (fine.status) {
            FineStatus.PUNISHMENT_PAID,
            FineStatus.PUNISHMENT_REPAID ->
                resources.getString(FineStrings.punishment_koap_text)

            else ->
                fine.koapText ?: resources.getString(FineStrings.koap_default)
        }
        koapView.setText(text)
    }

    override fun bindFine(fine: Fine) {
        fineDate.setText(fine.actDate.dateText)
        bindFineNumber(fine)
        bindAmounts(fine)
        bindPaymentStatus(fine)
    }

    override fun setOnClickListener(listener: () -> Unit) {
        itemView.setOnClickListener { listener() }
    }
}
