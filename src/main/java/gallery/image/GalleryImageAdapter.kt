/*
 * Binds GalleryImage items to holders, taking padding from the inset flag and attaching click
 * callbacks built for each item by optional factories.
 */
package gallery.image

import adapter.base.BaseAdapter
import android.view.ViewGroup
import app.util.DisplayUtils
import com.facebook.drawee.view.GenericDraweeView

class GalleryImageAdapter : BaseAdapter<GalleryImageHolder, GalleryImage>() {

    private var itemClickFactory: ((GalleryImage) -> ((GenericDraweeView) -> Unit)?)? =
        null
    private var itemLongClickFactory: ((GalleryImage) -> ((GenericDraweeView) -> Unit)?)? =
        null
    private var removeClickFactory: ((GalleryImage) -> (() -> Unit)?)? = null

    override fun onBindViewHolder(holder: GalleryImageHolder, position: Int, item: GalleryImage) {
        val padding = if (item.isInset) {
            DisplayUtils.dpToPxCeil(8.5f)
        } else {
            0
        }
        when {
            // Only items with isPixelPerfect true load their image, so a bind with the flag false
            // keeps the image already shown.
            item.isPixelPerfect -> holder.bindImage(item.imageUri)
        }
        holder.applyPadding(padding, item.isSelected)
        holder.setOnItemClickListener(itemClickFactory?.invoke(item))
        // The other listeners are reset even when their factory is null, but this one is set only
        // when a factory exists.
        itemLongClickFactory?.let { holder.setOnItemLongClickListener(it(item)) }
        holder.setOnRemoveClickListener(removeClickFactory?.invoke(item))
        holder.setSelectedBackground(item.isInset)
        // Both flags are reset after each bind, so a selection animates the padding only on the
        // next bind, and later binds reload the image.
        item.isSelected = false
        item.isPixelPerfect = true
    }

    override fun onCreateViewHolder(parent: ViewGroup): GalleryImageHolder {
        return GalleryImageHolder(parent)
    }

    fun setItemClickFactory(factory: ((GalleryImage) -> ((GenericDraweeView) -> Unit)?)?) {
        itemClickFactory = factory
    }

    fun setItemLongClickFactory(factory: ((GalleryImage) -> ((GenericDraweeView) -> Unit)?)?) {
        itemLongClickFactory = factory
    }

    fun setRemoveClickFactory(factory: ((GalleryImage) -> (() -> Unit)?)?) {
        removeClickFactory = factory
    }
}
