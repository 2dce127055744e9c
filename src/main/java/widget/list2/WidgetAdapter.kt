/*
 * Drives a RecyclerView from two parallel lists: widgetFactories pick each row's view type and
 * build its view, and lazyWidgetFactories hold the action queue applied to the row's widget at
 * bind time. A RecycledWidgetPool maps each factory to an int view type and back, so holder
 * creation can recover the factory from the type. applyBatchUpdate runs a BatchUpdate on a
 * WidgetList built from the current lists, then either refreshes everything or diffs old against
 * new with DiffUtil. Each refresh path then notifies the registered ListUpdateListeners.
 */
package widget.list2

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import recycler.DelegateAdapter
import recycler.ItemViewTypeProvider
import recycler.ListSizeProvider
import recycler.ViewHolderAttachListener
import recycler.ViewHolderFactory
import recycler.ViewHolderRecycleListener
import widget.Widget
import widget.WidgetAction
import widget.WidgetActionHost
import widget.WidgetActionQueue
import widget.WidgetFactory
import widget.list.BatchUpdate
import widget.list.ListUpdateListener
import widget.list.WidgetList
import widget.list.WidgetSelector

class WidgetAdapter(
		list: RecyclerView,
		layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(list.context),
		recycledViewPool: RecycledWidgetPool = WidgetFactoryPool(),
		attachListener: ViewHolderAttachListener<WidgetViewHolder<out Widget>>? = null,
		recycleListener: ViewHolderRecycleListener<WidgetViewHolder<out Widget>>? = null
) : WidgetSelector {

	private val recyclerView: RecyclerView = list
	private var recycledViewPool: RecycledWidgetPool = recycledViewPool
	private val listeners: MutableSet<ListUpdateListener> = mutableSetOf()

	/**
	 * Index i in both lists describes the same row; size comes from widgetFactories alone, so the
	 * two lists must keep equal length for binding to find its entry.
	 */
	private var widgetFactories: ArrayList<WidgetFactory<out Widget>> = arrayListOf()
	private var lazyWidgetFactories: ArrayList<WidgetActionQueue<out Widget>> = arrayListOf()

	private val adapter: DelegateAdapter<WidgetViewHolder<out Widget>>

	init {
		recyclerView.layoutManager = layoutManager
		// The pool that issues view types is also the one holding recycled holders.
		recyclerView.setRecycledViewPool(this.recycledViewPool)

		adapter = DelegateAdapter(
				creator = ViewHolderCreator(),
				listSizeProvider = object : ListSizeProvider {
					// Read on each call, so reassigning widgetFactories changes the reported size
					// without rebuilding the adapter.
					override fun getListSize(): Int {
						return widgetFactories.size
					}
				}
		)

		adapter.setItemViewTypeProvider(ItemViewTypeResolver())
		adapter.setBinder(WidgetBinder())
		adapter.setAttachListener(attachListener)
		adapter.setRecycleListener(recycleListener)

		recyclerView.adapter = adapter
	}

	/**
	 * A RecyclerView pool extended with a two-way factory/view-type mapping; getFactory must
	 * return the factory for any type getFactoryViewType has issued.
	 */
	abstract class RecycledWidgetPool : RecyclerView.RecycledViewPool() {

		abstract fun getFactoryViewType(factory: WidgetFactory<out Widget>): Int

		abstract fun getFactory(viewType: Int): WidgetFactory<out Widget>?

	}

	fun getLazyWidgetFactory(position: Int): WidgetActionHost<out Widget> {
		return lazyWidgetFactories[position]
	}

	fun getFactoryViewType(factory: WidgetFactory<out Widget>): Int {
		return recycledViewPool.getFactoryViewType(factory)
	}

	fun indexOfWidgetFactory(widgetFactory: WidgetFactory<out Widget>): Int? {
		val index = widgetFactories.indexOf(widgetFactory)
		// ArrayList.indexOf returns -1 when absent, which equals NO_POSITION and becomes null.
		return if (index == RecyclerView.NO_POSITION) null else index
	}

	fun applyBatchUpdate(listBatchUpdate: BatchUpdate) {
		val list = WidgetList(widgetFactories, lazyWidgetFactories)

		listBatchUpdate.update(list, this)

		// With no modification reported, the new lists are adopted and the whole adapter refreshes
		// without a diff.
		if (!list.isModified) {
			widgetFactories = list.widgetFactories
			lazyWidgetFactories = list.lazyWidgets
			refreshAll()
		} else {
			// list.isEnabled is passed as DiffUtil's detectMoves flag.
			val diffResult = DiffUtil.calculateDiff(
					WidgetDiffCallback(
							widgets = widgetFactories,
							lazyWidgets = lazyWidgetFactories,
							newWidgets = list.widgetFactories,
							newLazyWidgets = list.lazyWidgets
					),
					list.isEnabled
			)

			// The fields change only after the diff, which needs the old lists, and before
			// dispatch, since the adapter reads size and bind data from these fields while
			// applying updates.
			widgetFactories = list.widgetFactories
			lazyWidgetFactories = list.lazyWidgets

			diffResult.dispatchUpdatesTo(adapter)
			for (listener in listeners) {
				listener.onListUpdated()
			}
		}
	}

	fun refreshAll() {
		adapter.refresh()
		for (listener in listeners) {
			listener.onListUpdated()
		}
	}

	fun refreshItemAt(position: Int) {
		adapter.refreshItem(position)
		for (listener in listeners) {
			listener.onListUpdated()
		}
	}

	override fun findWidgetIndex(widget: WidgetActionHost<out Widget>?): Int? {
		// Searches lazyWidgetFactories by equality; the found index is the row position.
		val index = lazyWidgetFactories.indexOf(widget)
		return if (index == RecyclerView.NO_POSITION) null else index
	}

	private inner class ViewHolderCreator : ViewHolderFactory<WidgetViewHolder<out Widget>> {

		override fun createViewHolder(
				parent: ViewGroup, viewType: Int
		): WidgetViewHolder<out Widget> {
			// The `!!` relies on getItemViewType having registered this factory in the pool before
			// any holder of its type is created.
			val factory = recycledViewPool.getFactory(viewType)!!
			val viewWidget = factory.createWidget(parent.context, parent)
			return WidgetViewHolder(viewWidget.rootView, viewWidget.widget)
		}
	}

	private inner class ItemViewTypeResolver : ItemViewTypeProvider {

		override fun getItemViewType(position: Int): Int {
			val factory = widgetFactories[position]
			return getFactoryViewType(factory)
		}
	}

	private inner class WidgetBinder : recycler.ViewHolderBinder<WidgetViewHolder<out Widget>> {

		/**
		 * A null queue entry makes binding a no-op; otherwise the queued actions run on the
		 * holder's widget.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun bindViewHolder(holder: WidgetViewHolder<out Widget>, position: Int) {
			(lazyWidgetFactories[position] as WidgetAction<Widget>?)?.apply(holder.widget)
		}
	}

}
