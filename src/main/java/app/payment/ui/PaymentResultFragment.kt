/*
 * Inflates the payment result screen and connects its widget to a presenter that handles closing
 * and logs the screen view. The host activity supplies the toolbar and the router, and the scope
 * from the service locator supplies analytics.
 */
package app.payment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.payment4.PaymentComponent as PaymentScope
import app.payment4.R
import com.norlavia.android.alrevio.AlrevioFragment
import focus.ServiceLocator
import ru.mibevia.fines.pay.ui.PaymentActivity

class PaymentResultFragment : AlrevioFragment() {

    private val paymentScope: PaymentScope = ServiceLocator.get(PaymentScope::class.java)

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.payment_result_fragment, container, false)

        // Throws if the fragment is hosted by any activity other than `PaymentActivity`.
        val paymentActivity = activity as PaymentActivity

        // Wraps the toolbar and the okay button of the inflated layout, so the layout must contain
        // `pay_okay_button`.
        val widget = ProcessingPaymentWidget(
            paymentActivity.toolbarWidget,
            view.findViewById(R.id.pay_okay_button)
        )

        // Not assigned to anything; the presenter lives on through the listeners it registers.
        ProcessingPaymentPresenter(
            widget,
            paymentActivity.router,
            paymentScope.analytics
        )

        return view
    }

    companion object {

        fun create() = PaymentResultFragment()
    }
}
