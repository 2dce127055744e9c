package photopicker

import android.animation.ValueAnimator
import android.widget.FrameLayout
import app.imagepicker.DrawableIds
import app.util.DisplayUtils
import com.facebook.drawee.view.GenericDraweeView
import com.norlavia.android.multiselectgallery.ui.FitImageSizeDraweeView
import gallery.image.GalleryImage
import widget.Widget
import com.facebook.drawee.drawable.ScalingUtils

internal class PhotoViewHolder(
        private val photoView: FitImageSizeDraweeView,
        private val selectView: FrameLayout
) : Widget {

    /**
     * Kept so a later padding change can stop the animation still running.
     */
    private var animator: ValueAnimator? = null

    init {
        photoView.hierarchy.setPlaceholderImage(DrawableIds.placeholder, ScalingUtils.ScaleType.CENTER)
    }

    private fun updateSelectBackground(selected: Boolean) {
        if (selected) {
            selectView.setBackgroundResource(DrawableIds.selected)
        } else if (!selected) {
            selectView.setBackgroundResource(DrawableIds.unselected)
        }
    }

    private fun applyPadding(photo: GalleryImage, isSelectedBefore: Boolean) {
        // 8.5dp is rounded up to whole pixels, e.g. 12.75px at density 1.5 becomes 13px.
        val paddingPx = if (photo.isInset) DisplayUtils.dpToPxCeil(8.5f) else 0

        if (isSelectedBefore) {
            animatePadding(paddingPx)
        } else if (!isSelectedBefore) {
            animator?.removeAllUpdateListeners()
            animator?.cancel()
            photoView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        }
    }

    private fun animatePadding(target: Int) {
        // Update listeners are removed before cancelling so the stale animation stops writing
        // padding.
        animator?.let {
            it.removeAllUpdateListeners()
            it.cancel()
        }

        // Starts from the current top padding, relying on all four sides being kept equal.
        val paddingAnimator = ValueAnimator.ofInt(photoView.paddingTop, target)
        animator = paddingAnimator.apply {
            addUpdateListener { animation ->
                val paddingPx = animation.animatedValue as Int
                photoView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                photoView.invalidate()
            }

            duration = 200L
            start()
        }
    }

    fun bind(photo: GalleryImage) {
        photoView.setPixelPerfectImageUri(photo.imageUri)

        applyPadding(photo, photo.isSelected)
        updateSelectBackground(photo.isInset)

        photo.isSelected = false
    }

    fun setClickListener(clickListener: (GenericDraweeView) -> Unit) {
        val view: GenericDraweeView = photoView
        photoView.setOnClickListener {
            clickListener(view)
        }
    }

    fun setLongClickListener(longClickListener: () -> Unit) {
        photoView.setOnLongClickListener {
            longClickListener()

            // Returning true consumes the long press, so no click is delivered after it.
            true
        }
    }

    fun setSelectListener(selectListener: () -> Unit) {
        selectView.setOnClickListener {
            selectListener()
        }
    }
}
