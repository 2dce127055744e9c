package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds the holders of a [DelegateAdapter], one for each view type it is asked for.
 */
interface ViewHolderFactory<VH : RecyclerView.ViewHolder> {

  fun createViewHolder(parent: ViewGroup, viewType: Int): VH
}
