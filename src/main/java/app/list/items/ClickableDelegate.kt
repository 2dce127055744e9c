/*
 * Adapter delegate for a row with no item data; each bind wires the ChangeDocsViewHolder's view to
 * call clickListener, which is read at tap time.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.view.ViewGroup

class ClickableDelegate : BaseAdapter<ChangeDocsViewHolder, Unit>() {

    var clickListener: (() -> Unit)? = null

    override fun onBindViewHolder(holder: ChangeDocsViewHolder, position: Int, item: Unit?) {
        // The listener is set again on every bind, so a recycled holder gets a fresh listener each
        // time.
        holder.changeDocsView.setOnClickListener {
            clickListener?.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ChangeDocsViewHolder =
        ChangeDocsViewHolder(parent)
}
