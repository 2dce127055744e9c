/*
 * Wraps a list row's text view and replaces its text with a given header.
 */
package status.dialog

import android.widget.TextView
import widget.Widget

class StatusHeaderWidget(
    descriptionHeaderView: TextView
) : Widget {
    private val headerView = descriptionHeaderView

    fun setHeader(header: String) {
        headerView.text = header
    }
}
