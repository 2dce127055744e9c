package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Fills a holder with the item at a position of a [DelegateAdapter].
 */
interface ViewHolderBinder<VH : RecyclerView.ViewHolder> {

  fun bindViewHolder(holder: VH, position: Int)
}
