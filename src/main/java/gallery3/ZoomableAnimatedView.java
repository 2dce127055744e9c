/*
 * Zoom controller with a maximum scale of 3 that can animate toward the offsets reported by a
 * ZoomBoundsProvider, passing along its current scale.
 */
package gallery3;

import android.graphics.PointF;

import com.norlavia.android.zoomableview.zoomable.TransformDetector;
import com.norlavia.android.zoomableview.zoomable.ZoomableController;

class ZoomableAnimatedView extends ZoomableController {
    private ZoomBoundsProvider boundsProvider;
    private Runnable onFinish;

    private ZoomableAnimatedView(TransformDetector data) {
        super(data);
        setMaxScale(3f);
    }

    public static ZoomableAnimatedView create() {
        return new ZoomableAnimatedView(TransformDetector.create());
    }

    public void setBoundsProvider(ZoomBoundsProvider boundsProvider) {
        this.boundsProvider = boundsProvider;
    }

    /**
     * Returns without animating until setBoundsProvider has supplied a provider; with
     * ZoomableTapView as the provider, both offsets are the last tap point.
     */
    public void animateToBounds() {
        if (boundsProvider == null) return;

        PointF minOffset = boundsProvider.getMinOffset();
        PointF maxOffset = boundsProvider.getMaxOffset();

        zoomToPoint(getScale(), minOffset, maxOffset, 7, 220, onFinish);
    }
}
