/*
 * Told when a holder's view attaches to or detaches from the window.
 */
package recycler

import androidx.recyclerview.widget.RecyclerView

interface ViewHolderAttachListener<VH : RecyclerView.ViewHolder> {

  fun onViewDetached(holder: VH)

  fun onViewAttached(holder: VH)
}
