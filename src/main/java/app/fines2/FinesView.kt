/*
 * Contract for the fines screen widget: the caller registers handlers for fine clicks, retry,
 * document selection and back, and drives display through methods that each target a given
 * WidgetList.
 */
package app.fines2

import app.fines.model.Fine
import vehicle.VehicleNumber
import widget.Widget
import widget.list.WidgetList

interface FinesView : Widget {

    fun setFineClickListener(handler: (Fine) -> Unit)

    fun setOnRetryListener(handler: () -> Unit)

    fun setOnDocumentSelectedListener(handler: (WidgetList) -> Unit)

    fun openPaymentForm(widget: WidgetList, data: VehicleNumber)

    fun removeFine(widget: WidgetList)

    fun showPaymentUrl(widget: WidgetList, url: String, protocolScheme: String)

    fun showFinesInDocument(widget: WidgetList, data: List<Fine>)

    fun showFine(widget: WidgetList)

    fun setOnBackListener(handler: () -> Unit)
}
