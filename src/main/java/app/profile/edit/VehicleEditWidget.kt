/*
 * Wraps the edit screen's views behind the calls the presenter makes: enabling and titling the
 * check-fines button, forwarding button and recognizer clicks to lambdas, showing the
 * incorrect-info card, and hiding the recognizer and hint. hintView is nullable, so hiding it does
 * nothing when it is absent.
 */
package app.profile.edit

import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import widget.Widget

class VehicleEditWidget(
    private val incorrectVehicleInfoCard: View,
    private val checkFinesButton: Button,
    private val hintView: View?,
    private val recognizer: View,
) : Widget {

    fun setCheckFinesEnabled(enabled: Boolean) {
        checkFinesButton.isEnabled = enabled
    }

    fun setCheckFinesText(@StringRes textResId: Int) {
        checkFinesButton.setText(textResId)
    }

    fun hideRecognizerAndHint() {
        recognizer.isVisible = false
        hintView?.isVisible = false
    }

    fun setCheckFinesListener(listener: () -> Unit) {
        // Each call replaces the button's previous click listener.
        checkFinesButton.setOnClickListener { listener() }
    }

    fun setRecognizerListener(listener: () -> Unit) {
        recognizer.setOnClickListener { listener() }
    }

    fun showIncorrectVehicleInfo() {
        incorrectVehicleInfoCard.isVisible = true
    }

}
