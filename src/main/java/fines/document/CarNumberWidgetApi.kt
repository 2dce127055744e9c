/*
 * Lets a presenter set a click action and a car number.
 */
package fines.document

import widget.Widget

interface CarNumberWidgetApi : Widget {

    fun setClickListener(listener: () -> Unit)

    fun setCarNumber(carNumber: CharSequence)
}
