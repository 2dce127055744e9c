/*
 * Exposes the nested RecyclerView that lists photos, resolved once at construction.
 */
package app.feedback.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feedback.R
import viewholder.BaseViewHolder

class PhotosViewHolder(group: ViewGroup) : BaseViewHolder(R.layout.fdbk_item_photos, group) {

    val photoList: RecyclerView = findView(R.id.fdbk_photos)

}
