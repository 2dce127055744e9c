/*
 * RecyclerView adapter that hands each callback to a pluggable collaborator. Only the view holder
 * factory and the size provider are required. Binding, view types, and attach and recycle events
 * have optional setters, and a missing collaborator means RecyclerView's default or no action. The
 * item count is read from the size provider on every call.
 */
package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DelegateAdapter<VH : RecyclerView.ViewHolder>(
  private val creator: ViewHolderFactory<VH>,
  private val listSizeProvider: ListSizeProvider,
) : RecyclerView.Adapter<VH>() {

  private var binder: ViewHolderBinder<VH>? = null

  private var itemViewTypeProvider: ItemViewTypeProvider? = null

  private var attachListener: ViewHolderAttachListener<VH>? = null

  private var recycleListener: ViewHolderRecycleListener<VH>? = null

  fun setAttachListener(listener: ViewHolderAttachListener<VH>?) {
    attachListener = listener
  }

  fun setBinder(viewHolderBinder: ViewHolderBinder<VH>?) {
    binder = viewHolderBinder
  }

  fun setRecycleListener(listener: ViewHolderRecycleListener<VH>?) {
    recycleListener = listener
  }

  fun setItemViewTypeProvider(provider: ItemViewTypeProvider?) {
    itemViewTypeProvider = provider
  }

  /**
   * These only notify RecyclerView, so the size provider and binder must already reflect the new
   * data.
   */
  fun refresh() = notifyDataSetChanged()

  fun refreshItem(position: Int) = notifyItemChanged(position)

  override fun getItemCount(): Int {
    return listSizeProvider.getListSize()
  }

  /**
   * Without a provider the base adapter returns 0 for every position, so onCreateViewHolder always
   * gets view type 0.
   */
  override fun getItemViewType(position: Int): Int {
    val provider = itemViewTypeProvider
    return if (provider != null) {
      provider.getItemViewType(position)
    } else {
      super.getItemViewType(position)
    }
  }

  override fun onBindViewHolder(holder: VH, position: Int) {
    binder?.bindViewHolder(holder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
    return creator.createViewHolder(parent, viewType)
  }

  /**
   * The listener's answer tells RecyclerView whether a holder with transient state may still be
   * recycled; without a listener, the default answer is false.
   */
  override fun onFailedToRecycleView(holder: VH): Boolean {
    val listener = recycleListener
    return if (listener != null) {
      listener.onFailedToRecycle(holder)
    } else {
      super.onFailedToRecycleView(holder)
    }
  }

  override fun onViewDetachedFromWindow(holder: VH) {
    attachListener?.onViewDetached(holder)
  }

  override fun onViewAttachedToWindow(holder: VH) {
    attachListener?.onViewAttached(holder)
  }

  override fun onViewRecycled(holder: VH) {
    recycleListener?.onRecycled(holder)
  }
}
