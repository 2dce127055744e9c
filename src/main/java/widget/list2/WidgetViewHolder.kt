/*
 * Pairs a row's root view with the widget built for it.
 */
package widget.list2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import widget.Widget

class WidgetViewHolder<W : Widget>(itemView: View, val widget: W) : RecyclerView.ViewHolder(itemView)
