/*
 * Runs a one-shot observer for a widget when that widget's view holder is recycled, then drops the
 * observer.
 */
package app.widget

import recycler.ViewHolderRecycleListener
import widget.Widget
import widget.list2.WidgetViewHolder

class WidgetObserverRegistry : ViewHolderRecycleListener<WidgetViewHolder<out Widget>> {

  /**
   * Holds one observer per widget; registering again replaces the previous one.
   */
  private val observers = HashMap<Widget, () -> Unit>()

  fun register(widget: Widget, observer: () -> Unit) {
    observers[widget] = observer
  }

  /**
   * Returns false and leaves the widget's observer registered.
   */
  override fun onFailedToRecycle(holder: WidgetViewHolder<out Widget>) = false

  override fun onRecycled(holder: WidgetViewHolder<out Widget>) {
    observers[holder.widget]?.invoke()
    observers.remove(holder.widget)
  }
}
