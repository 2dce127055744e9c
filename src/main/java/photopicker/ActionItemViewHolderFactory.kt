package photopicker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.imagepicker.LayoutIds
import app.imagepicker.PhotoMenuIds
import widget.ViewWidget
import widget.WidgetFactory

internal class ActionItemViewHolderFactory : WidgetFactory<ActionItemViewHolder> {

    override fun createWidget(context: Context, group: ViewGroup?): ViewWidget<ActionItemViewHolder> {
        // The view is not attached here, since the list attaches it; group only supplies layout
        // params and may be null.
        val itemView = LayoutInflater.from(context).inflate(LayoutIds.actionItem, group, false)
        val titleView = itemView.findViewById<TextView>(PhotoMenuIds.actionTitleView)

        val viewHolder = ActionItemViewHolder(
                rootView = itemView,
                titleView = titleView
        )

        // Pairs the holder with the root view that the list actually displays.
        return ViewWidget(viewHolder, itemView)
    }
}
