/*
 * Builds a RecyclerView list of fines from widget factories: fine rows, a header, an error row
 * with a retry button, a no-fines message and a tappable vehicle number. Each FinesView method
 * appends widgets to a WidgetList and gives them an init action that binds data once the widget's
 * view exists. setOnDocumentSelectedListener starts a batch update that empties the list and lets
 * the callback refill it through those methods. Click handlers read the stored callback fields
 * only when a tap happens, so a callback set after the rows are built still takes effect.
 */
package app.fines3

import app.fines.type.FineType
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.divider.DividerItemDecoration
import app.divider.FineListLayouts
import app.divider.PaymentPanelIds
import app.fines.model.ErrorType
import app.fines.model.Fine
import app.fines2.FinesView
import app.locale.LocalizedResources
import vehicle.VehicleNumber
import ru.mibevia.fines.fines.ui.view.number.NumberView
import ui.fines.ErrorView
import ui.fines.FineItemView
import ui.fines.LicenseNumberPresenter
import ui.fines.NoFinesView
import ui.fines.PaidFineItemView
import ui.fines.UnpaidFineItemView
import widget.LayoutWidgetFactory
import widget.ViewWidgetFactory
import widget.list.WidgetList
import widget.list2.WidgetAdapter

class FineListDelegate(
    private val fineType: FineType,
    list: RecyclerView,
    bottomLineItemDivider: DividerItemDecoration,
    quantityStringParser: LocalizedResources
) : FinesView {

    /**
     * Builds a fine row from its inflated view. The row type depends on fineType, which is fixed
     * at construction.
     */
    private val fineDelegate = ViewWidgetFactory(
        layoutId = FineListLayouts.fine_item,
        viewToWidgetFactory = { createFineWidget(this, quantityStringParser, it) },
        parent = list
    )

    private val headerDelegate = LayoutWidgetFactory(
        layoutId = FineListLayouts.header,
        parent = list
    )

    private val errorDelegate = ViewWidgetFactory(
        layoutId = FineListLayouts.error,
        viewToWidgetFactory = { createErrorWidget(this, it) },
        parent = list
    )

    private val noFinesDelegate = ViewWidgetFactory(
        layoutId = FineListLayouts.no_fines,
        viewToWidgetFactory = { createNoFinesWidget(it) },
        parent = list
    )

    /**
     * Builds the vehicle number row. Unlike the other factories, it is given no parent list.
     */
    private val numberDelegate = ViewWidgetFactory(
        layoutId = FineListLayouts.number,
        viewToWidgetFactory = { createNumberWidget(this, it) }
    )

    /**
     * Registers the view types of the fine and error factories with the divider before the divider
     * is attached. setHasFixedSize tells RecyclerView that its own size does not change when the
     * adapter contents change.
     */
    private val adapter = WidgetAdapter(list).also { adapter ->
        bottomLineItemDivider.addIncludedPosition(adapter.getFactoryViewType(fineDelegate))
        bottomLineItemDivider.addIncludedPosition(adapter.getFactoryViewType(errorDelegate))
        list.addItemDecoration(bottomLineItemDivider)
        list.setHasFixedSize(true)
    }

    /**
     * All three callbacks start as null and are invoked with ?.invoke, so a tap that comes before
     * a callback is set does nothing.
     */
    var numberClickCallback: (() -> Unit)? = null
        private set
    var fineClickCallback: ((value: Fine) -> Unit)? = null
        private set
    var retryClickCallback: (() -> Unit)? = null
        private set

    override fun setFineClickListener(listener: (value: Fine) -> Unit) {
        fineClickCallback = listener
    }

    /**
     * Stores the callback as numberClickCallback, which runs when the vehicle number row is
     * tapped.
     */
    override fun setOnRetryListener(callback: () -> Unit) {
        numberClickCallback = callback
    }

    override fun setOnDocumentSelectedListener(callback: (value: WidgetList) -> Unit) {
        // The callback gets the cleared list and rebuilds every row from scratch; see
        // onRenderUpdate.
        adapter.applyBatchUpdate { widgetList, _ ->
            onRenderUpdate(callback, widgetList)
        }
    }

    /**
     * Adds one number row and binds documentNumber to it when the widget is created.
     */
    override fun openPaymentForm(widgetList: WidgetList, documentNumber: VehicleNumber) {
        widgetList
            .addWidget(numberDelegate)
            .setInitAction { bindDocumentNumber(documentNumber, it) }
    }

    override fun removeFine(widgetList: WidgetList) {
        // Adds only a header row. It needs no init action because the header has nothing to bind.
        widgetList.addWidget(headerDelegate)
    }

    override fun showPaymentUrl(widgetList: WidgetList, label: String, text: String) {
        // Adds one no-fines row that shows the given label and text.
        widgetList
            .addWidget(noFinesDelegate)
            .setInitAction { showNoFines(label, text, it) }
    }

    override fun showFinesInDocument(widgetList: WidgetList, fines: List<Fine>) {
        // Adds one row per fine, in list order, so an empty list adds nothing. Each init action
        // captures its own loop value, so each row binds its own fine.
        for (fine in fines) {
            widgetList
                .addWidget(fineDelegate)
                .setInitAction { bindFine(fine, this, it) }
        }
    }

    override fun showFine(widgetList: WidgetList) {
        // Adds one error row, which always shows ErrorType.UNKNOWN.
        widgetList
            .addWidget(errorDelegate)
            .setInitAction { showUnknownError(it) }
    }

    /**
     * Stores the callback as retryClickCallback, which runs when the error row's retry button is
     * tapped.
     */
    override fun setOnBackListener(callback: () -> Unit) {
        retryClickCallback = callback
    }

    private fun createErrorWidget(delegate: FineListDelegate, view: View): ErrorView {
        val retryButton = view.findViewById<TextView>(PaymentPanelIds.retry_button)
        val errorText = view.findViewById<TextView>(PaymentPanelIds.error_text)
        return ErrorView(errorText, retryButton).apply {
            // The button calls onRetryClicked, which reads retryClickCallback at click time, not
            // when the row is built.
            retryButton.setOnClickListener { delegate.onRetryClicked(it) }
        }
    }

    private fun FineListDelegate.onRetryClicked(v: View) {
        retryClickCallback?.invoke()
    }

    private fun createFineWidget(
        delegate: FineListDelegate,
        quantityStringParser: LocalizedResources,
        view: View
    ): FineItemView = when (delegate.fineType) {
        FineType.PAID -> {
            val fineDate = view.findViewById<TextView>(PaymentPanelIds.fine_date)
            val offenceText = view.findViewById<TextView>(PaymentPanelIds.offence_text)
            val oldAmount = view.findViewById<TextView>(PaymentPanelIds.old_amount)
            val actualAmount = view.findViewById<TextView>(PaymentPanelIds.actual_amount)
            val paymentStatus = view.findViewById<TextView>(PaymentPanelIds.payment_status)
            PaidFineItemView(
                fineDate = fineDate,
                koapView = offenceText,
                oldAmount = oldAmount,
                actualAmount = actualAmount,
                paymentStatus = paymentStatus,
                itemView = view
            )
        }
        FineType.NOT_PAID -> {
            val fineDate = view.findViewById<TextView>(PaymentPanelIds.fine_date)
            val offenceText = view.findViewById<TextView>(PaymentPanelIds.offence_text)
            val oldAmount = view.findViewById<TextView>(PaymentPanelIds.old_amount)
            val actualAmount = view.findViewById<TextView>(PaymentPanelIds.actual_amount)
            val paymentStatus = view.findViewById<TextView>(PaymentPanelIds.payment_status)
            UnpaidFineItemView(
                fineDate = fineDate,
                koapView = offenceText,
                oldAmount = oldAmount,
                actualAmount = actualAmount,
                paymentStatus = paymentStatus,
                quantityStringParser = quantityStringParser,
                itemView = view
            )
        }
    }

    private fun createNoFinesWidget(view: View): NoFinesView {
        val noFinesLabel = view.findViewById<TextView>(PaymentPanelIds.no_fines_label)
        val noFinesText = view.findViewById<TextView>(PaymentPanelIds.no_fines_text)
        return NoFinesView(
            noFinesLabel = noFinesLabel,
            noFinesText = noFinesText
        )
    }

    // Each render starts from an empty list that the callback fills again.
    private fun FineListDelegate.onRenderUpdate(
        callback: (value: WidgetList) -> Unit,
        widgetList: WidgetList
    ) {
        // Clearing comes first. Without it, rows added by earlier renders would stay and show up
        // again next to the new ones.
        widgetList.clear()
        callback(widgetList)
    }

    private fun showUnknownError(errorWidget: ErrorView) {
        errorWidget.showError(ErrorType.UNKNOWN)
    }

    private fun showNoFines(label: String, text: String, noFinesWidget: NoFinesView) {
        noFinesWidget.setNoFinesLabel(label)
        noFinesWidget.setNoFinesText(text)
    }

    private fun createNumberWidget(delegate: FineListDelegate, view: View): LicenseNumberPresenter {
        val numberView = view.findViewById<NumberView>(PaymentPanelIds.number_view)
        // A tap on the number view runs numberClickCallback, which is read at click time.
        numberView.setOnClickListener { delegate.onNumberClicked(it) }
        return LicenseNumberPresenter(numberView)
    }

    private fun FineListDelegate.onNumberClicked(view: View) {
        numberClickCallback?.invoke()
    }

    private fun bindDocumentNumber(documentNumber: VehicleNumber, widget: LicenseNumberPresenter) {
        widget.bindNumber(documentNumber)
    }

    private fun bindFine(fine: Fine, delegate: FineListDelegate, widget: FineItemView) {
        // The listener captures this row's fine, so fineClickCallback receives the fine the row
        // was bound to.
        widget.setOnClickListener { delegate.fineClickCallback?.invoke(fine) }
        widget.bindFine(fine)
    }
}
