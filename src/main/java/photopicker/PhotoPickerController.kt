package photopicker

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.insets.WindowHost
import app.util.DisplayUtils
import com.facebook.drawee.view.GenericDraweeView
import gallery.image.GalleryImage
import widget.Widget
import widget.list.WidgetList
import widget.list2.WidgetAdapter

class PhotoPickerController(
        list: RecyclerView,
        windowConfig: WindowHost
) : Widget {

    private val gridAdapter = WidgetAdapter(
            list = list,
            layoutManager = GridLayoutManager(list.context, computeSpanCount(windowConfig))
    )
    private val photoHolderFactory = PhotoViewHolderFactory()
    private val actionHolderFactory = ActionItemViewHolderFactory()

    var photoClickListener: ((GalleryImage, GenericDraweeView) -> Unit)? = null
    var photoLongClickListener: ((GalleryImage) -> Unit)? = null
    var selectListener: ((GalleryImage) -> Unit)? = null
    var cameraListener: (() -> Unit)? = null
    var galleryListener: (() -> Unit)? = null

    /**
     * Example: 1080px at density 3 gives 480px minimum width, so 1080/480 = 2 columns; 1440px
     * gives 3. Never fewer than 2.
     */
    private fun computeSpanCount(windowConfig: WindowHost): Int {
        val windowWidth = windowConfig.displaySize.x
        val minItemWidth = DisplayUtils.dpToPxCeil(160f)

        return maxOf(2, windowWidth / minItemWidth)
    }

    fun setContent(actions: Array<PickAction>, photos: List<GalleryImage>) {
        // Clears and re-adds everything, with actions added first so they take the first grid
        // cells ahead of the photos.
        gridAdapter.applyBatchUpdate { updater, _ ->
            updater.clear()
            bindActions(actions, updater)

            photos.forEach { photo ->
                updater.addWidget(photoHolderFactory) {
                    bind(photo)

                    // Listener properties are read at click time, so assigning them after
                    // setContent still takes effect; null makes the click a no-op.
                    setClickListener { view -> photoClickListener?.invoke(photo, view) }
                    setSelectListener { selectListener?.invoke(photo) }
                    setLongClickListener { photoLongClickListener?.invoke(photo) }
                }
            }
        }
    }

    private fun bindActions(actions: Array<PickAction>, updater: WidgetList) {
        actions.forEach { action ->
            updater.addWidget(actionHolderFactory) {
                bindAction(action)

                setOnClickListener {
                    when(action) {
                        PickAction.CAMERA -> cameraListener?.invoke()
                        PickAction.GALLERY -> galleryListener?.invoke()
                    }
                }
            }
        }
    }
}
