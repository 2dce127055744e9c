package ui.fines

import android.widget.TextView
import widget.Widget

/**
 * No fines view
 */
class NoFinesView(
    private val noFinesLabel: TextView,
    private val noFinesText: TextView
) : Widget {

    /**
     * Set no fines label
     */
    fun setNoFinesLabel(label: String) {
        // Each setter touches only its own TextView.
        noFinesLabel.setText(label)
    }

    /**
     * Set no fines text
     */
    fun setNoFinesText(text: String) {
        noFinesText.setText(text)
    }
}
