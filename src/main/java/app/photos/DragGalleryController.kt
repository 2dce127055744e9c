/*
 * Links drag gestures to the gallery's visuals and routes photo-list clicks to callbacks that are
 * set from outside. Construction registers the drag listeners and installs the presenter handlers.
 * dragStart and dragEnd can therefore be assigned later, because they are read only when each
 * event fires.
 */
package app.photos

import gallery3.ImageMath
import gallery3.SimpleGalleryScreen
import app.zoom.SwipeConfig

internal class DragGalleryController(
    private val galleryDialog: SimpleGalleryScreen,
    private val dragConfig: SwipeConfig,
    photosWidget: PhotosPresenter,
    analyticsController: ScreenTracker,
) {

    /**
     * Optional hooks: while they are null, the matching events do nothing beyond the analytics
     * call.
     */
    var dragStart: (() -> Unit)? = null
    var dragEnd: (() -> Unit)? = null

    init {
        initDragListeners()

        photosWidget.onEmptyPhotosAction = AnalyticsCallback(analyticsController, this)
        photosWidget.onInvalidDocAction = {
            dragEnd?.invoke()
        }
    }

    private fun initDragListeners() {
        // While dragging, the dialog follows the offset with its background cleared and the
        // toolbar hidden.
        dragConfig.addProgressListener { offset: Float ->
            galleryDialog.closeWithOffset(offset)
            galleryDialog.clearBackground()
            galleryDialog.setToolbarAlpha(0f)
        }
        // On commit, both background and toolbar alpha are derived from the final offset through
        // ImageMath.
        dragConfig.addCommitListener { offset: Float ->
            galleryDialog.setBackgroundAlpha(ImageMath.computeShadowAlpha(offset, 100, 4))
            galleryDialog.setToolbarAlpha(ImageMath.computeFadeAlpha(offset, 1f, 800))
        }
    }

    private class AnalyticsCallback(
        private val tracker: ScreenTracker,
        private val controller: DragGalleryController
    ) : () -> Unit {

        /**
         * The open is tracked before dragStart runs.
         */
        override fun invoke() {
            tracker.trackOpen()
            controller.dragStart?.invoke()
        }
    }
}
