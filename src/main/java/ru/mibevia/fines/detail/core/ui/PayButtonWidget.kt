/*
 * Drives one pay button. Visibility, label, enabled state and click action are each set
 * separately, and setState maps a PayButtonState onto the label and enabled state.
 */
package ru.mibevia.fines.detail.core.ui

import android.view.View
import android.widget.Button
import paybutton.PayButtonState
import ru.mibevia.fines.R
import widget.Widget

/**
 * The button under the fine details: pays the fine, or shows that it is paid.
 */
class PayButtonWidget(
    private val payButton: Button,
    private val noInternetView: View,
) : Widget {

    fun interface PayButtonAction {
        fun onPay()
    }

    fun setVisible(visible: Boolean) {
        payButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * HIDDEN shows the pay label and enables the button; visibility is left to setVisible.
     */
    fun setState(state: PayButtonState) = when (state) {
        PayButtonState.HIDDEN -> {
            setPaidVisible(false)
            setPayButtonVisible(true)
        }
    }

    /**
     * Changes only the label, paid for true and pay for false; visibility and enabled state stay
     * as they are.
     */
    fun setPaidVisible(visible: Boolean) {
        payButton.setText(if (visible) R.string.paid else R.string.pay)
    }

    /**
     * Sets the enabled state only; the button's visibility is untouched.
     */
    fun setPayButtonVisible(visible: Boolean) {
        payButton.isEnabled = visible
    }

    fun setPayListener(action: PayButtonAction?) {
        // A listener is always installed, so with a null action a click does nothing.
        payButton.setOnClickListener { action?.onPay() }
    }
}
