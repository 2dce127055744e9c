/*
 * Contract for a fines screen widget. The render, add and remove methods change the list only
 * through the WidgetList updater they receive, and render supplies such an updater to a caller's
 * renderer. Every set...Callback method accepts null.
 */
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

    fun showLoading(updater: WidgetList)

    fun addLoading(updater: WidgetList)

    fun renderUnpaidFines(updater: WidgetList, fines: List<Fine>)

    fun renderPayAll(updater: WidgetList, total: Int)

    fun renderError(updater: WidgetList, error: ErrorType)

    fun addHeader(updater: WidgetList)

    fun render(renderer: (WidgetList) -> Unit)

    fun removeMessages(updater: WidgetList)

    fun renderNoFinesText(updater: WidgetList, text: String)

    fun renderUnpaidEntryCount(updater: WidgetList, count: Int)

    fun addFooter(updater: WidgetList)

    fun setDetailsCallback(callback: (() -> Unit)?)

    fun setNumberClickCallback(callback: (() -> Unit)?)

    fun setRetryCallback(callback: (() -> Unit)?)

    fun renderNoFines(updater: WidgetList, label: String, text: String)

    fun setPayAllCallback(callback: (() -> Unit)?)

    fun renderCarNumber(updater: WidgetList, documentNumber: VehicleNumber)

    fun setHeaderButtonCallback(callback: (() -> Unit)?)

    fun setUnpaidEntryCallback(callback: (() -> Unit)?)

    /**
     * Unlike the other callbacks, this one receives the clicked Fine.
     */
    fun setFineClickCallback(callback: ((Fine) -> Unit)?)
}
