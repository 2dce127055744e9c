/*
 * Payment panel that inflates its ViewStub lazily on the first showContent. Later calls only
 * toggle visibility. Text and listeners can be set at any time, but the amount only takes effect
 * after inflation.
 */
package ui.payment

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import app.divider.PaymentPanelIds
import fines.payment.FinesPaymentWidget

class PaymentPanel(
    private val paymentPanelStub: ViewStub,
) : FinesPaymentWidget {

    private var inflatedView: View? = null

    private var totalAmountView: TextView? = null
    private var confirmButton: View? = null

    /**
     * Read when the button is clicked, so setOnPayClick works both before and after inflation.
     */
    private var listener: (() -> Unit)? = null

    /**
     * Before showContent has inflated the stub, the view is null and the amount is dropped, so
     * call this again afterwards.
     */
    override fun showTotalAmount(totalAmount: String) {
        totalAmountView?.text = totalAmount
    }

    override fun showContent() {
        // A ViewStub loses its parent once inflated, so this check also stops a second inflate,
        // which would throw.
        if (inflatedView == null && paymentPanelStub.parent != null) {
            inflatedView = paymentPanelStub.inflate()

            totalAmountView = inflatedView?.findViewById(PaymentPanelIds.totalAmount)
            confirmButton = inflatedView?.findViewById(PaymentPanelIds.confirmButton)
            confirmButton?.setOnClickListener {
                listener?.invoke()
            }
        }
        inflatedView?.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        // Before the first showContent there is no view, so this call does nothing.
        inflatedView?.visibility = View.GONE
    }

    override fun setOnPayClick(listener: () -> Unit) {
        this.listener = listener
    }
}
