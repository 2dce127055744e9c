/*
 * Inflates the payment screen and attaches NPS handling to the host activity's toolbar back
 * button. The dependency scope is fetched from the service locator, and its `paymentCache` serves
 * as the NPS gate.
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
import app.nps3.RouterProvider as PaymentNavigator
import ru.mibevia.fines.pay.ui.PaymentActivity

class PaymentFragment : AlrevioFragment() {

    /**
     * Resolved when the fragment object is constructed, so the scope must already be registered in
     * the locator by then.
     */
    private val paymentScope: PaymentScope = ServiceLocator.get(PaymentScope::class.java)

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.payment_fragment, container, false)

        // `paymentCache` is passed where an `NpsGate` is expected.
        val npsReshala = paymentScope.paymentCache

        // The host activity must be both a `PaymentActivity` and a `RouterProvider`; otherwise
        // these casts throw `ClassCastException`. The binder is not stored because its listener
        // keeps it alive.
        NpsToolbarBinder(
            (activity as PaymentActivity).toolbarWidget,
            (activity as PaymentNavigator).router,
            "fines_nps",
            npsReshala
        )

        return view
    }

    companion object {

        fun create() = PaymentFragment()
    }
}
