/*
 * Wraps a list row's text view and replaces its text with given content.
 */
package status.dialog

import android.widget.TextView
import widget.Widget

class ContentTextWidget(
    descriptionContentView: TextView
) : Widget {
    private val contentView = descriptionContentView

    fun setContent(content: String) {
        contentView.text = content
    }
}
