/*
 * Shows one gallery image with a placeholder, padding that changes at once or animated, a
 * selection background and click handlers. Every padding change first cancels the one stored
 * ValueAnimator, so only the latest target drives the padding. Clicks and long clicks on the image
 * pass the image view to their callbacks, while a click on the container runs the remove callback.
 */
package gallery.image

import viewholder.BaseViewHolder as ItemHolder
import android.animation.ValueAnimator
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import app.imagepicker.R
import com.facebook.drawee.view.GenericDraweeView
import com.norlavia.android.multiselectgallery.ui.FitImageSizeDraweeView
import com.facebook.drawee.drawable.ScalingUtils

class GalleryImageHolder(parent: ViewGroup) : ItemHolder(R.layout.menu_gallery_image, parent) {

    private val imageView = (findView(R.id.imageView) as FitImageSizeDraweeView).apply {
        hierarchy.setPlaceholderImage(R.drawable.gallery_image_stub, ScalingUtils.ScaleType.CENTER)
    }
    private val container = findView(R.id.container) as FrameLayout
    private var animator: ValueAnimator? = null

    fun bindImage(imageUri: Uri) {
        imageView.setPixelPerfectImageUri(imageUri)
    }

    fun setOnItemClickListener(clickListener: ((GenericDraweeView) -> Unit)?) {
        // A listener is always installed, so a null callback makes a click do nothing rather than
        // removing the listener.
        imageView.setOnClickListener { clickListener?.invoke(imageView) }
    }

    fun setOnItemLongClickListener(clickListener: ((GenericDraweeView) -> Unit)?) {
        imageView.setOnLongClickListener {
            clickListener?.invoke(imageView)
            // Returning true consumes the long press so it is not also delivered as a click, even
            // when the callback is null.
            true
        }
    }

    fun applyPadding(padding: Int, animated: Boolean) {
        when {
            animated -> animatePadding(padding)
            !animated -> {
                // Update listeners are removed before cancel so a pending frame cannot overwrite
                // the padding set below.
                animator?.removeAllUpdateListeners()
                animator?.cancel()
                imageView.setPadding(padding, padding, padding, padding)
            }
        }
    }

    private fun animatePadding(to: Int) {
        val animator = animator
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        val newAnimator = ValueAnimator
            .ofInt(imageView.paddingTop, to)
            .also { this.animator = it }
        newAnimator.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            imageView.setPadding(animatedValue, animatedValue, animatedValue, animatedValue)
            imageView.invalidate()
        }
        newAnimator.duration = 200L
        newAnimator.start()
    }

    fun setSelectedBackground(selected: Boolean) {
        when {
            selected -> container.setBackgroundResource(R.drawable.selected_photo_item_background)
            !selected -> container.setBackgroundResource(R.drawable.unselected_photo_item_background)
        }
    }

    fun setOnRemoveClickListener(onRemoveClickListener: (() -> Unit)?) {
        container.setOnClickListener { onRemoveClickListener?.invoke() }
    }

}
