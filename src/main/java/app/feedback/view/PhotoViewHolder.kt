/*
 * Holds one photo item's image view and its remove icon. Both are resolved once when the holder is
 * created.
 */
package app.feedback.view

import android.view.ViewGroup
import android.widget.ImageView
import app.feedback.R
import viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class PhotoViewHolder(group: ViewGroup) : BaseViewHolder(R.layout.fdbk_item_photo, group) {

    val photoView: SimpleDraweeView = findView(R.id.fdbk_photo)

    val removeButton: ImageView = findView(R.id.fdbk_photo_remove)

}
