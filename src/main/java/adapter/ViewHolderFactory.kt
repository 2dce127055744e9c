package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds a new holder of one row type for [group] on every call.
 */
interface ViewHolderFactory<VH : RecyclerView.ViewHolder> {

    fun create(group: ViewGroup): VH
}
