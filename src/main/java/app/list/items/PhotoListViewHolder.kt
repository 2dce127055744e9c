/*
 * Holds the row's nested horizontal photo list, found by id at construction; PhotoListAdapter sets
 * its layout manager and adapter.
 */
package app.list.items

import android.view.ViewGroup
import com.norlavia.android.alrevio.widget.container.ChildHorizontalRecyclerView
import ru.mibevia.fines.R
import viewholder.BaseViewHolder

class PhotoListViewHolder(parent: ViewGroup) : BaseViewHolder(R.layout.photo_list, parent) {
    val photoList: ChildHorizontalRecyclerView = findView(R.id.photo_list) as ChildHorizontalRecyclerView
}
