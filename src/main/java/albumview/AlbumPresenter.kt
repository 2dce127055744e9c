/*
 * Shows gallery images in a grid whose column count follows the screen width, and lets the caller
 * plug in listeners for each image. Rows are created and bound by the one GalleryImageAdapter
 * through the holder factory below. The last list given to setImages is kept, so a selection
 * change can rebuild the whole list with only one image replaced.
 */
package albumview

import android.content.Context
import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderFactory
import app.list.data.ItemDataSource
import app.list.recycler.ItemAdapter
import app.ui.insets.WindowHost
import app.util.DisplayUtils
import com.facebook.drawee.view.GenericDraweeView
import gallery.image.GalleryImage
import gallery.image.GalleryImageAdapter
import gallery.image.GalleryImageHolder
import kotlin.math.max

/**
 * The album's images in a grid: a tap, a long tap and a tap on the frame each get the listener
 * made for the image.
 */
class AlbumPresenter(
    context: Context,
    windowConfig: WindowHost,
    images: RecyclerView,
    private val imageRenderer: GalleryImageAdapter,
) {
    private val rows = ItemDataSource()
    /**
     * Every holder comes from the image renderer, so the same renderer both creates rows and binds
     * them.
     */
    private val holders = object : ViewHolderFactory<GalleryImageHolder> {
        override fun create(group: android.view.ViewGroup) = imageRenderer.onCreateViewHolder(group)
    }
    private var shown: List<GalleryImage> = emptyList()

    init {
        images.adapter = ItemAdapter(rows)
        // Columns are the screen width divided by 120dp rounded up to pixels, but never fewer than
        // 3; at 3px per dp, 120dp is 360px, so a 1080px width gives 3 columns and a 2400px width
        // gives 6.
        images.layoutManager = GridLayoutManager(context, max(3, windowConfig.displaySize.x / DisplayUtils.dpToPxCeil(120f)))
    }

    /**
     * The listener is a factory: it is given each image and returns the action for that image's
     * view, or null.
     */
    fun setTapListener(listener: (GalleryImage) -> ((GenericDraweeView) -> Unit)?) {
        imageRenderer.setItemClickFactory(listener)
    }

    fun setLongTapListener(listener: (GalleryImage) -> ((GenericDraweeView) -> Unit)?) {
        imageRenderer.setItemLongClickFactory(listener)
    }

    fun setToggleListener(listener: (GalleryImage) -> (() -> Unit)?) {
        imageRenderer.setRemoveClickFactory(listener)
    }

    fun setImages(images: List<GalleryImage>) {
        shown = images
        images.forEach { rows.bind(it, holders, imageRenderer) }
        rows.clear()
    }

    /**
     * Only the image whose selection changed animates its frame.
     */
    fun updateSelection(uri: Uri, isSelected: Boolean) {
        // Rebuilds from the kept list, replacing only entries whose uri matches and passing every
        // other image through unchanged.
        setImages(shown.map { if (it.imageUri == uri) GalleryImage(uri, isSelected, true) else it })
    }
}
