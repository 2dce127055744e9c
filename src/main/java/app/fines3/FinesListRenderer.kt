/*
 * Builds and updates a RecyclerView of fine panels through a WidgetAdapter. Each row kind has its
 * own widget factory, which inflates a layout and wires its buttons to the nullable callback
 * fields. Most listeners read their field when clicked, so a setter may run after the rows exist.
 * Callers pass a lambda to render(), which gets the batch WidgetUpdater; the add, show and render
 * methods change the list only through that updater. Some methods first look up current rows with
 * adapter.indexOfWidgetFactory, so they act only on rows the adapter already holds.
 */
package app.fines3

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.divider.DividerItemDecoration
import app.divider.PaymentPanelIds
import app.divider.PaymentPanelLayouts
import app.fines.model.ErrorType
import app.fines.model.Fine
import app.locale.LocalizedResources
import vehicle.VehicleNumber
import ru.mibevia.fines.fines.ui.view.number.NumberView
import ui.fines.ErrorView
import ui.fines.FinesView
import ui.fines.LicenseNumberPresenter
import ui.fines.NoFinesView
import ui.fines.TotalAmountView
import ui.fines.UnpaidFineItemView
import ui.fines.UnpaidFinesEntryView
import widget.LayoutWidgetFactory
import widget.PlaceholderWidget
import widget.ViewWidgetFactory
import widget.list.WidgetList as WidgetUpdater
import widget.list2.WidgetAdapter

class FinesListRenderer(
    list: RecyclerView,
    fineDivider: DividerItemDecoration,
    quantityStringParser: LocalizedResources,
) : FinesView {

    private val adapter: WidgetAdapter = WidgetAdapter(list)
    /**
     * The header button reads headerButtonCallback when clicked, not when the row is inflated, so
     * a later setHeaderButtonCallback still takes effect.
     */
    private val headerWidget: ViewWidgetFactory<PlaceholderWidget> = ViewWidgetFactory(PaymentPanelLayouts.header, { v ->
        v.findViewById<View>(PaymentPanelIds.header_button).setOnClickListener {
            headerButtonCallback?.invoke()
        }
        PlaceholderWidget.get()
    }, list)
    private val noFinesWidget: ViewWidgetFactory<NoFinesView> = ViewWidgetFactory(PaymentPanelLayouts.no_fines, { v ->
        NoFinesView(
            v.findViewById(PaymentPanelIds.no_fines_label),
            v.findViewById(PaymentPanelIds.no_fines_text),
        )
    }, list)
    private val errorWidget: ViewWidgetFactory<ErrorView> = ViewWidgetFactory(PaymentPanelLayouts.error, { v ->
        val retryButton = v.findViewById<TextView>(PaymentPanelIds.retry_button).apply {
            setOnClickListener {
                retryCallback?.invoke()
            }
        }
        val errorText = v.findViewById<TextView>(PaymentPanelIds.error_text)
        ErrorView(errorText, retryButton)
    }, list)
    private val unpaidFinesWidget: ViewWidgetFactory<UnpaidFineItemView> = ViewWidgetFactory(PaymentPanelLayouts.unpaid_fine, { v ->
        val fineDate = v.findViewById<TextView>(PaymentPanelIds.fine_date)
        val offenceText = v.findViewById<TextView>(PaymentPanelIds.offence_text)
        val oldAmount = v.findViewById<TextView>(PaymentPanelIds.old_amount)
        val actualAmount = v.findViewById<TextView>(PaymentPanelIds.actual_amount)
        val paymentStatus = v.findViewById<TextView>(PaymentPanelIds.payment_status)
        UnpaidFineItemView(
            fineDate,
            offenceText,
            oldAmount,
            actualAmount,
            paymentStatus,
            quantityStringParser,
            v
        )
    }, list)
    private val unpaidFinesEntryWidget: ViewWidgetFactory<UnpaidFinesEntryView> =
        ViewWidgetFactory(PaymentPanelLayouts.unpaid_entry, { v ->
            val unpaidFinesEntry = v.findViewById<Button>(PaymentPanelIds.unpaid_fines_entry)
            unpaidFinesEntry.setOnClickListener {
                unpaidEntryCallback?.invoke()
            }
            UnpaidFinesEntryView(unpaidFinesEntry)
        }, list)
    private val footerWidget: ViewWidgetFactory<PlaceholderWidget> = ViewWidgetFactory(PaymentPanelLayouts.footer, { v ->
        v.findViewById<View>(PaymentPanelIds.details_button).setOnClickListener {
            detailsCallback?.invoke()
        }
        PlaceholderWidget.get()
    }, list)
    /**
     * Unlike the other factories, this one passes the value payAllCallback has when the view is
     * created; renderPayAll sets it again on each bind, so a changed callback applies after the
     * next render.
     */
    private val payAllWidget = ViewWidgetFactory(PaymentPanelLayouts.total_amount, { v ->
        val totalAmount = v.findViewById<TextView>(PaymentPanelIds.total_amount)
        val payAllButton = v.findViewById<Button>(PaymentPanelIds.payment_all_button)
        TotalAmountView(totalAmount, payAllButton).also {
            it.setOnPayAllClickListener(payAllCallback)
        }
    }, list)
    private val loadingWidget: LayoutWidgetFactory = LayoutWidgetFactory(
        PaymentPanelLayouts.loading,
        list
    )
    /**
     * This is the only factory built without the list argument.
     */
    private val carNumberWidget = ViewWidgetFactory(PaymentPanelLayouts.car_number, { v ->
        val licenseNumberView = v.findViewById<NumberView>(PaymentPanelIds.number_view).apply {
            setOnClickListener {
                numberClickCallback?.invoke()
            }
        }
        LicenseNumberPresenter(licenseNumberView)
    })
    /**
     * The setters below are the only writers of these fields; while a field is null, clicks on its
     * rows do nothing.
     */
    var numberClickCallback: (() -> Unit)? = null
        private set
    var retryCallback: (() -> Unit)? = null
        private set
    var fineClickCallback: ((Fine) -> Unit)? = null
        private set
    var headerButtonCallback: (() -> Unit)? = null
        private set
    var payAllCallback: (() -> Unit)? = null
        private set
    var detailsCallback: (() -> Unit)? = null
        private set
    var unpaidEntryCallback: (() -> Unit)? = null
        private set

    /**
     * The divider gets the view types the adapter gives to the no-fines, unpaid-fine and error
     * factories, and then is attached to the list once.
     */
    init {
        fineDivider.apply {
            addIncludedPosition(adapter.getFactoryViewType(noFinesWidget))
            addIncludedPosition(adapter.getFactoryViewType(unpaidFinesWidget))
            addIncludedPosition(adapter.getFactoryViewType(errorWidget))
            setRequireNextItem(true)
        }.also {
            list.addItemDecoration(it)
        }
    }

    override fun render(renderer: (WidgetUpdater) -> Unit) {
        // The second argument of applyBatchUpdate is ignored; all changes the renderer makes go
        // through the one updater, so they land in the same batch.
        adapter.applyBatchUpdate { updater, _ -> renderer(updater) }
    }

    override fun setHeaderButtonCallback(callback: (() -> Unit)?) {
        headerButtonCallback = callback
    }

    override fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

    override fun setFineClickCallback(callback: ((Fine) -> Unit)?) {
        fineClickCallback = callback
    }

    override fun setPayAllCallback(callback: (() -> Unit)?) {
        payAllCallback = callback
    }

    override fun setNumberClickCallback(callback: (() -> Unit)?) {
        numberClickCallback = callback
    }

    override fun setDetailsCallback(callback: (() -> Unit)?) {
        detailsCallback = callback
    }

    override fun setUnpaidEntryCallback(callback: (() -> Unit)?) {
        unpaidEntryCallback = callback
    }

    override fun addHeader(updater: WidgetUpdater) {
        updater.addWidget(headerWidget)
    }

    override fun addLoading(updater: WidgetUpdater) {
        updater.addWidget(loadingWidget)
    }

    override fun showLoading(updater: WidgetUpdater) {
        // The lookup is on the adapter's current rows, so the loading row is inserted only when
        // none is shown, and repeated calls add no duplicates.
        adapter.indexOfWidgetFactory(loadingWidget) ?: run {
            // Index 1 puts loading right after the first row, which is the header when addHeader
            // ran first.
            updater.addWidgetAt(1, loadingWidget)
        }
    }

    /**
     * Either lookup is null when its row is absent, and nulls are dropped. With no-fines at 2 and
     * error at 5, row 5 is removed, then row 2; with neither present, nothing changes.
     */
    override fun removeMessages(updater: WidgetUpdater) {
        listOf(
            adapter.indexOfWidgetFactory(noFinesWidget),
            adapter.indexOfWidgetFactory(errorWidget)
        ).let {
            updater.removeWidgetAtIndexes(it)
        }
    }

    override fun renderCarNumber(updater: WidgetUpdater, documentNumber: VehicleNumber) {
        updater.addWidget(carNumberWidget) {
            bindNumber(documentNumber)
        }
    }

    override fun renderUnpaidFines(updater: WidgetUpdater, fines: List<Fine>) = updater.run {
        // Adds one unpaid-fine row per fine, in list order; an empty list adds no rows.
        fines.forEach {
            addWidget(unpaidFinesWidget) {
                bindFine(it)
                // The current callback is looked up on every click
                setOnClickListener {
                    fineClickCallback?.invoke(it)
                }
            }
        }
    }

    override fun renderUnpaidEntryCount(updater: WidgetUpdater, count: Int) {
        updater.addWidget(unpaidFinesEntryWidget) {
            setUnpaidCount(count)
        }
    }

    override fun renderError(updater: WidgetUpdater, error: ErrorType) {
        updater.addWidget(errorWidget) {
            showError(error)
        }
    }

    override fun renderNoFinesText(updater: WidgetUpdater, text: String) {
        // Acts only when a no-fines row already exists; otherwise the call does nothing.
        adapter.indexOfWidgetFactory(noFinesWidget)?.let { index ->
            updater.removeWidgetAt(index)
            updater.addWidgetAt(index, noFinesWidget) {
                setNoFinesText(text)
            }
            // The adapter is told to redraw that position after the swap.
            adapter.refreshItemAt(index)
        }
    }

    override fun renderNoFines(updater: WidgetUpdater, label: String, text: String) {
        // Appends a new row and binds both label and text, unlike renderNoFinesText, which rebinds
        // only the text of an existing row.
        updater.addWidget(noFinesWidget) {
            setNoFinesLabel(label)
            setNoFinesText(text)
        }
    }

    override fun renderPayAll(updater: WidgetUpdater, total: Int) {
        updater.addWidget(payAllWidget) {
            // The callback is set again on every bind, so the pay-all button uses the current
            // value of payAllCallback.
            setOnPayAllClickListener(payAllCallback)
            setTotalAmount(total)
        }
    }

    override fun addFooter(updater: WidgetUpdater) {
        updater.addWidget(footerWidget)
    }

    // Removes from the highest index down so the remaining indexes stay valid
    private fun WidgetUpdater.removeWidgetAtIndexes(indexes: List<Int?>) = apply {
        // Nulls from missing rows are dropped before sorting.
        indexes.filterNotNull().sortedDescending().forEach { removeWidgetAt(it) }
    }
}
