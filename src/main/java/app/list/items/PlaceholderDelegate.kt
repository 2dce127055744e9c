package app.list.items

import adapter.base.BaseAdapter
import adapter.base.ItemViewHolder
import android.view.ViewGroup

/**
 * Shows a fixed layout; nothing from the item is bound into it.
 */
class PlaceholderDelegate : BaseAdapter<ItemViewHolder, Unit>() {

    override fun bindItem(holder: ItemViewHolder?, position: Int, item: Unit?) {}

    override fun createHolder(parent: ViewGroup): ItemViewHolder =
        ItemViewHolder(R.layout.placeholder, parent)
}
