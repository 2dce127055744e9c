/*
 * Adapter delegate for a fixed placeholder row. It inflates the placeholder layout and binds
 * nothing, because its items carry no data.
 */
package app.list.items

import adapter.base.BaseAdapter
import viewholder.BaseViewHolder as ItemViewHolder
import android.view.ViewGroup

class PlaceholderDelegate : BaseAdapter<ItemViewHolder, Unit>() {

    override fun onBindViewHolder(holder: ItemViewHolder?, position: Int, item: Unit?) {}

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
        ItemViewHolder(R.layout.placeholder, parent)
}
