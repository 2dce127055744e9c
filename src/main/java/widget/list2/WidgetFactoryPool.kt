/*
 * Assigns view types on first use: each new factory gets the current map size, so ids run 0, 1, 2
 * in order, and the reverse map answers getFactory.
 */
package widget.list2

import widget.Widget
import widget.WidgetFactory

class WidgetFactoryPool : WidgetAdapter.RecycledWidgetPool() {

	private val factoryIds = HashMap<WidgetFactory<out Widget>, Int>()
	private val factoriesById = HashMap<Int, WidgetFactory<out Widget>>()

	override fun getFactoryViewType(factory: WidgetFactory<out Widget>): Int {
		var id = factoryIds[factory]
		if (id == null) {
			id = factoryIds.size
			factoryIds[factory] = id
			factoriesById[id] = factory
		}

		return id
	}

	override fun getFactory(viewType: Int): WidgetFactory<out Widget>? {
		return factoriesById[viewType]
	}
}
