/*
 * Builds photo tile holders in code, with no layout file. Each tile is a 128 by 96 dp
 * SimpleDraweeView with a 4 dp right gap, and a center-cropped placeholder shows while loading and
 * again on failure.
 */
package app.list.items

import viewholder.BaseViewHolder as ItemViewHolder
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.DisplayUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

class PhotoViewHolderFactory {

    private val padding = DisplayUtils.dpToPxCeil(4f)

    fun createViewHolder(parent: ViewGroup, photoClickListener: ((SimpleDraweeView, Int) -> Unit)?): RecyclerView.ViewHolder {
        val holder: ItemViewHolder
        // The holder is assigned inside also, before apply runs, so the click lambda below can
        // capture it.
        SimpleDraweeView(parent.context).also {
            holder = ItemViewHolder(it)
        }.apply {
            layoutParams = FrameLayout.LayoutParams(
                    DisplayUtils.dpToPxCeil(128f),
                    DisplayUtils.dpToPxCeil(96f)
            )
            setPadding(0, 0, padding, 0)
            setOnClickListener {
                // adapterPosition is read at tap time, so the index follows the tile's current
                // place in the list. It is RecyclerView.NO_POSITION while the holder is being
                // removed.
                photoClickListener?.invoke(this, holder.adapterPosition)
            }
            hierarchy.apply {
                setPlaceholderImage(R.drawable.photo_placeholder, ScalingUtils.ScaleType.CENTER_CROP)
                setFailureImage(R.drawable.photo_placeholder, ScalingUtils.ScaleType.CENTER_CROP)
            }
        }
        return holder
    }
}
