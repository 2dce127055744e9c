package photopicker

import android.view.View
import android.widget.TextView
import widget.Widget

internal class ActionItemViewHolder(
        private val rootView: View,
        private val titleView: TextView
) : Widget {

    /**
     * Clicks anywhere on the row root fire this, not only clicks on the title.
     */
    fun setOnClickListener(listener: () -> Unit) {
        rootView.setOnClickListener { listener() }
    }

    fun bindAction(actionItem: PickAction) {
        titleView.text = actionItem.label
    }
}
