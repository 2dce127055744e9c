/*
 * Builds the fines screen for one document by reading a document identifier and a fine type from
 * the fragment arguments, then wiring a presenter, a toolbar binder and a list controller onto the
 * inflated layout. If either argument is missing, it reports an error to the scope's error
 * tracker, goes back and returns no view. The presenter comes from a factory that also holds the
 * payment presenter. The toolbar binder and the controller share that presenter, so it must exist
 * before either is built. Both are tied to the base fragment's viewLifecycle.
 */
package app.documents2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.divider.DividerItemDecoration
import app.fines.model.FinesIdentifier
import app.fines.type.FineType
import app.fines2.FineToolbarBinder
import app.fines3.FineListDelegate
import meltenex.fines.FinesPresenterFactory
import com.norlavia.android.alrevio.AlrevioFragment
import fines.payment.FinesPresenterFactory as PaymentPresenter
import ixderia.FineAnalyticsTracker
import focus.ServiceLocator
import ru.mibevia.fines.fines.document.ui.DocumentFinesController
import ru.mibevia.fines.fines.ui.widget.StateSwipeToRefreshWidget
import fines.FineDocumentRouter
import fines.NavigatorProvider
import toolbar.ToolbarConfigurator
import ui.payment.PaymentPanel

class DocumentFinesFragment : AlrevioFragment() {
    /**
     * Resolved from the service locator once, when the fragment is constructed. It supplies the
     * API client, analytics, error tracker, formatters and the outer route used below.
     */
    private val finesScope = ServiceLocator.get(FinesScope::class.java)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_document_fines, container, false).also {
            val toolbar = ToolbarConfigurator(
                it.findViewById(R.id.toolbar),
                requireActivity() as? AppCompatActivity
            )

            // The cast throws ClassCastException if the host activity does not implement
            // NavigatorProvider. It is read before the argument checks because both failure paths
            // need it to go back.
            val navigator = (requireActivity() as NavigatorProvider).navigator
            val documentArg = arguments?.getParcelable<FinesIdentifier>(ARG_DOCUMENT)
            // A missing value and a value of another type both end up as null here, because of the
            // safe cast.
            val finesTypeArg = arguments?.getSerializable(ARG_FINE_TYPE) as? FineType

            // The fine type is checked before the document, so when both are missing only the
            // FineType error is reported.
            if (finesTypeArg == null) {
                finesScope.errorTracker.onError(IllegalStateException("FineType is null!"))

                navigator.goBack()

                // Returning from inside the also block ends createView with no view, and the
                // inflated layout is dropped.
                return null
            }

            if (documentArg == null) {
                finesScope.errorTracker.onError(IllegalStateException("Document is null!"))

                navigator.goBack()

                return null
            }

            val finesListLoader = finesScope.apiClient

            // The panel wraps the payment stub view and becomes the widget that the payment
            // presenter drives.
            val paymentPanel = PaymentPanel(it.findViewById(R.id.payment_stub))

            val factory = FinesPresenterFactory(
                paymentControllerFactory = PaymentPresenter(
                    document = documentArg,
                    router = navigator,
                    analyticsController = FineAnalyticsTracker(
                        fineType = finesTypeArg,
                        analytics = finesScope.analytics
                    ),
                    melteNexPaymentWidget = paymentPanel,
                    resources = resources
                ),
                type = finesTypeArg,
                pingPongInteractor = finesScope.pingPongService,
                repository = finesListLoader,
                lifecycle = viewLifecycle
            )
            // This single presenter instance goes to both the toolbar binder and the controller,
            // so both work against the same fines state.
            val finesPresenter = factory.create()

            // Built only for the wiring its constructor does; no reference to it is kept.
            FineToolbarBinder(
                fineType = finesTypeArg,
                toolbarWidget = toolbar,
                finesRouter = navigator,
                documentFinesInteractor = finesPresenter
            )

            // The same pixel inset is passed twice to the divider decoration below.
            val insetPx = resources.getDimensionPixelSize(R.dimen.document_fines_inset)

            // Like the toolbar binder, this controller is not stored in a field. It receives the
            // same stateRegistry and viewLifecycle as the refresh widget, and its own
            // FineAnalyticsTracker that is separate from the payment one.
            DocumentFinesController(
                document = documentArg,
                documentNumberFormatter = finesScope.documentNumberFormatter,
                listWidget = FineListDelegate(
                    fineType = finesTypeArg,
                    list = it.findViewById(R.id.list),
                    bottomLineItemDivider = DividerItemDecoration(
                        requireContext(),
                        insetPx,
                        insetPx
                    ),
                    quantityStringParser = finesScope.quantityStringParser
                ),
                refreshWidget = StateSwipeToRefreshWidget(
                    swipeRefreshLayout = it.findViewById(R.id.refresh_layout),
                    registry = stateRegistry(),
                    lifecycle = viewLifecycle
                ),
                finesRouter = navigator,
                documentRouter = FineDocumentRouter(activityRouter(), finesScope.outRoute),
                documentFinesInteractor = finesPresenter,
                errorTracker = finesScope.errorTracker,
                analyticsController = FineAnalyticsTracker(finesTypeArg, finesScope.analytics),
                stateRegistry = stateRegistry(),
                lifecycle = viewLifecycle,
                resources = resources,
                backButtonController = backButtonController()
            )
        }
    }

    /**
     * These keys are shared by newInstance and createView, so renaming one side leaves the
     * argument unreadable and sends the screen back.
     */
    companion object {
        private const val ARG_DOCUMENT = "document_key"
        private const val ARG_FINE_TYPE = "fine_type_key"

        fun newInstance(
            document: FinesIdentifier,
            finesType: FineType
        ) = DocumentFinesFragment().apply {
            val bundle = Bundle()

            bundle.putParcelable(ARG_DOCUMENT, document)
            // The fine type is stored as Serializable, which matches the getSerializable read in
            // createView.
            bundle.putSerializable(ARG_FINE_TYPE, finesType)

            arguments = bundle
        }
    }
}
