/*
 * Binds the car number text and its click action to one TextView.
 */
package fines.document

import android.widget.TextView

class CarNumberWidget(
    private val textView: TextView,
) : CarNumberWidgetApi {

    override fun setClickListener(listener: () -> Unit) {
        textView.setOnClickListener { _ -> listener() }
    }

    override fun setCarNumber(carNumber: CharSequence) {
        textView.text = carNumber
    }
}
