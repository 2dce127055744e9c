/*
 * Builds the payment form screen from fragment arguments: a non-empty fine list, a document and an
 * error flag. createView checks these, then creates the analytics, the payment-method loader, the
 * method list controller and the form view. It hands them, with the host activity's router and
 * back handling, to PaymentFormController, which drives the form. newInstance fills the arguments
 * under the keys that createView reads.
 */
package payment.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.callbacks2.ErrorCallback
import keyboard.KeyboardWidgetImpl as BackButtonRegistryHolder
import app.nps.PaymentDocument
import app.payment.PaymentFine
import app.payment5.PaymentMethodListController
import app.payment3.PaymentMethodsLoader
import com.norlavia.android.alrevio.AlrevioFragment
import com.norlavia.android.alrevio.interact.BgInteractor
import focus.ServiceLocator
import app.payment4.PaymentComponent as PaymentScope
import payment.R
import app.nps3.RouterProvider as PaymentNavigator
import ru.mibevia.fines.pay.ui.PaymentActivity
import ru.mibevia.fines.pay.ui.form.PaymentFormController

class PaymentFormFragment : AlrevioFragment() {

    /**
     * Resolved when the fragment is constructed, so the scope must already be registered in
     * ServiceLocator, including when the system recreates the fragment.
     */
    private val paymentScope: PaymentScope =
        ServiceLocator.get(PaymentScope::class.java)
    private val errorReporter: ErrorCallback = paymentScope.errorTracker


    /**
     * When any argument is missing, the error is reported, the screen closes and no view is
     * returned.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.payment_fine_detail_form, container, false)

        // Keeps the soft keyboard hidden when the screen opens, even though the form has a text
        // field.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        val arguments = this.arguments
        // Checks run in the order arguments, fines, document; the first failure reports, closes
        // the screen and stops there.
        if (arguments == null) {
            errorReporter.onError(IllegalStateException("getArguments() == null!"))
            activityRouter().finishActivity()
            return null
        }

        val fineList: List<PaymentFine>? =
            arguments.getParcelableArrayList(FINES_EXTRA)
        // An empty list is rejected like a missing one, so the controller always gets at least one
        // fine.
        if (fineList.isNullOrEmpty()) {
            errorReporter.onError(IllegalStateException("Информация о штрафах отсутствует, fines=null/empty!"))
            activityRouter().finishActivity()
            return null
        }

        val document = arguments.getParcelable<PaymentDocument>(DOCUMENT_EXTRA)
        if (document == null) {
            errorReporter.onError(IllegalStateException("Информация о документе отсутствует!"))
            activityRouter().finishActivity()
            return null
        }

        val analyticsController = PaymentAnalytics(paymentScope.analytics)
        val paymentMethodsLoader = PaymentMethodsLoader(
            gson = paymentScope.gson,
            belneLio = paymentScope.belneLio,
            deviceIdManager = paymentScope.deviceIdManager,
            paymentFormStorage = paymentScope.storage
        )
        // The four views are looked up in the inflated layout, so the layout must contain these
        // ids.
        val methodListController = PaymentMethodListController(
            view.findViewById(R.id.payment_method_recycler_view),
            view.findViewById(R.id.payment_method_list_container_view),
            view.findViewById(R.id.payment_methods_loading_view),
            view.findViewById(R.id.payment_methods_error_view),
            errorReporter,
            analyticsController
        )
        // A missing flag reads as false.
        val hasError = arguments.getBoolean(HAS_ERROR_EXTRA, false)
        val backButtonRegistryHolder = BackButtonRegistryHolder(requireActivity())
        val paymentFormView = PaymentFormView(view, paymentScope.quantityStringParser)
        // These casts throw ClassCastException unless the host activity is a PaymentActivity that
        // also implements the navigator interface.
        val backNavigationHandler = (requireActivity() as PaymentActivity).backNavigationHandler
        val router = (requireActivity() as PaymentNavigator).router
        // Receives the view lifecycle, the state registry and every collaborator built above; its
        // background work goes through a BgInteractor tied to the fragment lifecycle.
        PaymentFormController(
            fineList,
            document,
            hasError,
            viewLifecycle,
            stateRegistry(),
            backButtonRegistryHolder,
            paymentFormView,
            methodListController,
            router,
            backButtonController(),
            backNavigationHandler,
            paymentScope.storage,
            paymentMethodsLoader,
            BgInteractor(
                paymentScope.bg,
                lifecycle
            ),
            errorReporter,
            analyticsController
        )

        return view
    }

    companion object {
        private const val FINES_EXTRA: String = "payment_fine_extra"
        private const val DOCUMENT_EXTRA: String = "document_info_extra"
        private const val HAS_ERROR_EXTRA: String = "has_error_extra"

        fun newInstance(
            fines: List<PaymentFine>,
            document: PaymentDocument?,
            hasError: Boolean
        ): PaymentFormFragment {
            val fragment = PaymentFormFragment()
            val args = Bundle()
            // putParcelableArrayList takes an ArrayList, so the list is copied into one.
            args.putParcelableArrayList(FINES_EXTRA, ArrayList(fines))
            args.putParcelable(DOCUMENT_EXTRA, document)
            args.putBoolean(HAS_ERROR_EXTRA, hasError)
            fragment.arguments = args
            return fragment
        }
    }
}
