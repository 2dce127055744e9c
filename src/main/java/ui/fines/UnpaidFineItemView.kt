/*
 * Binds one unpaid Fine into a list item: date, KoAP text, amounts and a status label whose text,
 * background and text color follow FineStatus. bindFine runs bindFineNumber, then bindStatus,
 * which sets amounts, label text and background per status. It then runs bindStatusColor, which
 * sets the text color. Statuses without a discount share bindAmountsAndStatus, which shows only
 * the full amount. Item clicks go to a plain callback through setOnClickListener.
 */
package ui.fines

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.divider.ColorResources
import app.divider.DividerThemeIds
import app.divider.FineStrings
import app.divider.StatusBackgrounds
import app.fines.model.Fine
import app.fines.model.FineStatus
import app.locale.LocalizedResources

/**
 * Fine view holder for unpaid fines (selectable)
 */
class UnpaidFineItemView(
    private val fineDate: TextView,
    private val koapView: TextView,
    private val oldAmount: TextView,
    private val actualAmount: TextView,
    private val paymentStatus: TextView,
    private val quantityStringParser: LocalizedResources,
    private val itemView: View
) : FineItemView {

    private val resources = itemView.resources

    /**
     * Set KoAP text based on status
     */
    private fun bindFineNumber(fine: Fine) {
        // The two punishment statuses show a fixed text instead of the fine's KoAP text.
        val text = when (fine.status) {
            FineStatus.PUNISHMENT_UNPAID,
            FineStatus.PUNISHMENT_OVER -> resources.getString(FineStrings.punishment_koap_text)
            else -> fine.koapText ?: resources.getString(FineStrings.koap_default)
        }
        koapView.setText(text)
    }

    /**
     * Set status based on fine status
     */
    private fun bindStatus(fine: Fine) {
        // Statuses not listed change none of the amount views, the label text or the background.
        when (fine.status) {
            FineStatus.COMMON -> {
                // The label shows the last payment date, filled into the payment_date_status
                // format.
                val text = resources.getString(FineStrings.payment_date_status, fine.maxPaymentDate.dateText)
                bindAmountsAndStatus(fine, text)
                paymentStatus.setBackgroundResource(StatusBackgrounds.common_status_background)
            }

            FineStatus.DISCOUNT -> {
                // 0 is View.VISIBLE, so the original amount is shown next to the discounted one.
                oldAmount.setVisibility(0)
                oldAmount.setText(resources.getString(FineStrings.amount_format, fine.amount))
                paymentStatus.setBackgroundResource(StatusBackgrounds.discount_status_background)

                val discount = fine.discount
                // Without a discount object, the label text and actual amount are not set here.
                if (discount != null) {
                    val discountText = resources.getString(FineStrings.discount_status, discount.percent, discount.endDate.dateText)
                    actualAmount.setText(resources.getString(FineStrings.amount_format, discount.amount))
                    paymentStatus.setText(discountText)
                }
            }

            FineStatus.EXPIRED -> {
                // The overdue label is built by LocalizedResources from the payment_overdue id and
                // fine.paymentOverdue.
                val overdueText = quantityStringParser.getQuantityString2(
                    DividerThemeIds.payment_overdue,
                    fine.paymentOverdue,
                    fine.paymentOverdue
                )
                bindAmountsAndStatus(fine, overdueText)
                paymentStatus.setBackgroundResource(StatusBackgrounds.expired_status_background)
            }

            FineStatus.OVER -> {
                val text = resources.getString(FineStrings.fines_over_status)
                bindAmountsAndStatus(fine, text)
                paymentStatus.setBackgroundResource(StatusBackgrounds.over_status_background)
            }

            FineStatus.PUNISHMENT_UNPAID -> {
                val text = resources.getString(FineStrings.unpaid_punishment_status)
                bindAmountsAndStatus(fine, text)
                paymentStatus.setBackgroundResource(StatusBackgrounds.expired_status_background)
            }

            FineStatus.PUNISHMENT_OVER -> {
                val text = resources.getString(FineStrings.fines_over_status)
                bindAmountsAndStatus(fine, text)
                paymentStatus.setBackgroundResource(StatusBackgrounds.over_status_background)
            }

            else -> {}
        }
    }

    /**
     * Bind amounts and status text
     */
    private fun bindAmountsAndStatus(fine: Fine, statusText: CharSequence) {
        // 4 is View.INVISIBLE, so the hidden old amount still holds its layout space.
        oldAmount.setVisibility(4)
        actualAmount.setText(resources.getString(FineStrings.amount_format, fine.amount))
        paymentStatus.setText(statusText)
    }

    /**
     * Set text color based on status
     */
    private fun bindStatusColor(status: FineStatus) {
        // The color is set on every bind, so a view rebound from PUNISHMENT_UNPAID to another
        // status returns to the default color.
        if (status == FineStatus.PUNISHMENT_UNPAID) {
            paymentStatus.setTextColor(ContextCompat.getColor(paymentStatus.context, ColorResources.punishment_unpaid_status_text))
        } else {
            paymentStatus.setTextColor(ContextCompat.getColor(paymentStatus.context, ColorResources.status_text))
        }
    }

    /**
     * bindStatus runs before bindStatusColor. They set different properties of paymentStatus: text
     * and background versus text color.
     */
    override fun bindFine(fine: Fine) {
        fineDate.setText(fine.actDate.dateText)
        bindFineNumber(fine)
        bindStatus(fine)
        bindStatusColor(fine.status)
    }

    override fun setOnClickListener(listener: () -> Unit) {
        itemView.setOnClickListener { listener() }
    }
}
