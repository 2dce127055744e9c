/*
 * Wraps the survey sheet's views so a presenter can set the title and description and attach
 * callbacks to the close, proceed and don't-show-again controls. Each listener setter calls
 * setOnClickListener on its view, which replaces any earlier listener. Configuring the widget
 * again therefore leaves only the newest callbacks active.
 */
package survey

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import widget.Widget

class SurveyDialogWidget(
        private val titleTextView: TextView,
        private val descriptionTextView: TextView,
        private val closeImageView: ImageView,
        private val proceedButton: Button,
        private val dontShowAgainButton: Button
) : Widget {

    fun setOnCloseListener(listener: () -> Unit) {
        closeImageView.setOnClickListener { v -> onCloseClicked(listener, v) }
    }

    private fun onCloseClicked(listener: () -> Unit, v: View?) {
        listener()
    }

    fun setOnDontShowAgainListener(listener: () -> Unit) {
        dontShowAgainButton.setOnClickListener { v -> onDontShowAgainClicked(listener, v) }
    }

    private fun onDontShowAgainClicked(listener: () -> Unit, v: View?) {
        listener()
    }

    fun setDescription(text: String) {
        descriptionTextView.text = text
    }

    fun setOnProceedListener(listener: () -> Unit) {
        proceedButton.setOnClickListener { v -> onProceedClicked(listener, v) }
    }

    private fun onProceedClicked(listener: () -> Unit, v: View?) {
        listener()
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

}
