package ui.fines

import app.fines.model.ErrorType
import app.fines.model.Fine
import vehicle.VehicleNumber
import widget.Widget
import widget.list.WidgetList

/**
 * Interface for fines screen views
 */
interface FinesView : Widget {

    /**
     * Methods with a WidgetList parameter change list content through that updater; the
     * set…Callback methods only register handlers.
     */
    fun showLoading(updater: WidgetList)

    fun hideLoading(updater: WidgetList)

    fun showFines(updater: WidgetList, fines: List<Fine>)

    /**
     * The amount is an Int.
     */
    fun showTotalAmount(updater: WidgetList, amount: Int)

    fun showError(updater: WidgetList, errorType: ErrorType)

    fun showEmptyState(updater: WidgetList)

    fun setRenderer(renderer: (WidgetList) -> Unit)

    fun hideFines(updater: WidgetList)

    fun showTitle(updater: WidgetList, title: String)

    fun showUnpaidCount(updater: WidgetList, count: Int)

    fun hideNoFines(updater: WidgetList)

    fun setDetailsCallback(callback: () -> Unit)

    fun setNumberClickCallback(callback: () -> Unit)

    fun setRetryCallback(callback: () -> Unit)

    /**
     * label and text go to separate views.
     */
    fun showNoFines(updater: WidgetList, label: String, text: String)

    fun setPayAllCallback(callback: () -> Unit)

    fun showLicenseNumber(updater: WidgetList, number: VehicleNumber)

    fun setHeaderButtonCallback(callback: () -> Unit)

    fun setUnpaidEntryCallback(callback: () -> Unit)

    fun setFineClickCallback(callback: (Fine) -> Unit)
}
