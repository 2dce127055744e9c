/*
 * Holds one album row. It shows the cover in a Fresco drawee view and the name in a text view, and
 * the whole container takes clicks.
 */
package gallery

import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.imagepicker.PhotoLayouts
import app.imagepicker.PhotoMenuIds
import app.imagepicker.ScaleTypeIds
import viewholder.BaseViewHolder
import com.norlavia.android.multiselectgallery.ui.FitImageSizeDraweeView
import com.facebook.drawee.drawable.ScalingUtils

internal class AlbumViewHolder(parent: ViewGroup)
    : BaseViewHolder(PhotoLayouts.f, parent) {

    private val container: FrameLayout = findView(PhotoMenuIds.e)
    private val image: FitImageSizeDraweeView = findView(PhotoMenuIds.k)

    private val caption: TextView = findView(PhotoMenuIds.c)

    /**
     * With CENTER scaling, the placeholder keeps its own size while the cover loads.
     */
    init { image.apply { hierarchy.setPlaceholderImage(ScaleTypeIds.g, ScalingUtils.ScaleType.CENTER) } }

    fun setOnClick(listener: (() -> Unit)?) {
        // A click handler is always set, so the container stays clickable even when the listener
        // is null, and a tap then does nothing.
        container.setOnClickListener { listener?.invoke() }
    }

    fun setName(name: String) { caption.text = name }

    fun setImageUri(imageUri: Uri) { image.setPixelPerfectImageUri(imageUri) }

}
