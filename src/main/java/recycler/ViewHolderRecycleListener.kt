/*
 * onFailedToRecycle's result is returned to RecyclerView by DelegateAdapter.
 */
package recycler

import androidx.recyclerview.widget.RecyclerView

interface ViewHolderRecycleListener<VH : RecyclerView.ViewHolder> {

  fun onRecycled(holder: VH)

  fun onFailedToRecycle(holder: VH): Boolean
}
