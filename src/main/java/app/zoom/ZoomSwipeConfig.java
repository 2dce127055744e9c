/*
 * A SwipeConfig with the default distance, wired to an ImageGalleryDialog. On commit it closes the
 * dialog with the swipe offset, clears the background and hides the toolbar. On progress it sets
 * the background and toolbar alpha from ImageMath functions of the offset.
 */
package app.zoom;

import gallery3.ImageGalleryDialog;
import gallery3.ImageMath;

public class ZoomSwipeConfig extends SwipeConfig {

    public ZoomSwipeConfig(ImageGalleryDialog image) {
        super.addCommitListener(distance -> commitZoom(image, distance));
        super.addProgressListener(distance -> updateZoomFromProgress(image, distance));
    }

    private static void commitZoom(ImageGalleryDialog image, float distance) {
        image.closeWithOffset(distance);
        image.clearBackground();
        // Hides the toolbar at once instead of leaving it at the last progress alpha.
        image.setToolbarAlpha(0f);
    }

    private static void updateZoomFromProgress(ImageGalleryDialog image, float distance) {
        image.setBackgroundAlpha(ImageMath.computeShadowAlpha(distance, 100, 4));
        image.setToolbarAlpha(ImageMath.computeFadeAlpha(distance, 1f, 800));
    }
}
