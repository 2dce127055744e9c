/*
 * Exposes the SOR onboarding dialog's title, description and two buttons through plain setters. It
 * forwards each button click to a callback that can be swapped at any time.
 */
package onboarding

import android.view.View
import android.widget.Button
import android.widget.TextView
import widget.Widget

class SorOnboardDialogWidget(
    private val titleView: TextView,
    private val descriptionView: TextView,
    scanSorButton: Button,
    enterManuallyButton: Button,
) : Widget{

    /**
     * Both callbacks are null until their setters run, and a click before that does nothing.
     */
    private var scanSorClickCallback: (() -> Unit)? = null
    private var enterManuallyClickCallback: (() -> Unit)? = null

    /**
     * Each listener is attached once and reads its callback when clicked, so a later setter call
     * takes effect without rebinding.
     */
    init {
        scanSorButton.setOnClickListener { onScanSorClicked(it) }
        enterManuallyButton.setOnClickListener { onEnterManuallyClicked(it) }
    }

    private fun onScanSorClicked(view: View) {
        scanSorClickCallback?.invoke()
    }

    private fun onEnterManuallyClicked(view: View) {
        enterManuallyClickCallback?.invoke()
    }

    fun setDescriptionRes(descriptionRes: Int) {
        descriptionView.setText(descriptionRes)
    }

    fun setOnEnterManuallyClick(callback: () -> Unit) {
        enterManuallyClickCallback = callback
    }

    fun setOnScanSorClick(callback: () -> Unit) {
        scanSorClickCallback = callback
    }

    fun setTitleRes(titleRes: Int) {
        titleView.setText(titleRes)
    }
}
