/*
 * Shows a static loading row. The holder only inflates the loading layout, and binding does
 * nothing because the item is Unit.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.view.ViewGroup
import ru.mibevia.fines.R
import viewholder.BaseViewHolder

class LoadingAdapter : BaseAdapter<BaseViewHolder, Unit>() {
    override fun onCreateViewHolder(parent: ViewGroup?): BaseViewHolder =
        BaseViewHolder(R.layout.loading, parent)

    override fun onBindViewHolder(h: BaseViewHolder?, i: Int, item: Unit?) = Unit
}
