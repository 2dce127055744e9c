/*
 * Lets DiffUtil compare two row lists: a row keeps its identity when its factory is equal in old
 * and new lists, and is unchanged only when its action queue is equal too. Both sizes come from
 * the factory lists.
 */
package widget.list2

import androidx.recyclerview.widget.DiffUtil
import widget.Widget
import widget.WidgetActionQueue
import widget.WidgetFactory

class WidgetDiffCallback(
		private val widgets: ArrayList<WidgetFactory<out Widget>>,
		private val lazyWidgets: ArrayList<WidgetActionQueue<out Widget>>,
		private val newWidgets: ArrayList<WidgetFactory<out Widget>>,
		private val newLazyWidgets: ArrayList<WidgetActionQueue<out Widget>>
) : DiffUtil.Callback() {

	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return lazyWidgets[oldItemPosition] == newLazyWidgets[newItemPosition]
	}

	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return widgets[oldItemPosition] == newWidgets[newItemPosition]
	}

	override fun getNewListSize(): Int {
		return newWidgets.size
	}

	override fun getOldListSize(): Int {
		return widgets.size
	}
}
