/*
 * Gesture listener for a zoomable image. While the image is unzoomed, scrolls go to a
 * VerticalSwipeDetector; otherwise they pan as usual. Listener registration and releaseSwipe pass
 * straight through to the detector, so the owner must call releaseSwipe at gesture end for a
 * commit or reset to happen. A single tap runs an optional callback before the default handling.
 */
package app.zoom;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.norlavia.android.zoomableview.zoomable.Zoomable;
import com.norlavia.android.zoomableview.zoomable.ZoomableGestureListener;

import gallery3.ThumbnailTransition;
import gallery3.ZoomBoundsProvider;

public class ZoomableSwipeView extends ZoomableGestureListener implements ZoomBoundsProvider {

    private final VerticalSwipeDetector detector;
    private ThumbnailTransition.CloseCallback tapCallback;

    public ZoomableSwipeView(Zoomable zoomable,
                             VerticalSwipeDetector gestureDetector) {
        super(zoomable);
        detector = gestureDetector;
    }

    /**
     * Min and max both return the same inherited offsetPoint, so the bounds reduce to a single
     * point.
     */
    @Override
    public PointF getMinOffset() {
        return offsetPoint;
    }

    @Override
    public PointF getMaxOffset() {
        return offsetPoint;
    }

    public void addCommitListener(SwipeCommitListener consumer) {
        detector.addCommitListener(consumer);
    }

    public void addProgressListener(SwipeProgressListener consumer) {
        detector.addProgressListener(consumer);
    }

    public boolean releaseSwipe() {
        return detector.endSwipe();
    }

    public void setTapCallback(ThumbnailTransition.CloseCallback tapCallback) {
        this.tapCallback = tapCallback;
    }

    @Override
    public boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {

        // Only an unzoomed image swipes; when zoomed, the drag pans the content instead.
        if (controller.isUnzoomed()) {
            return detector.onScroll(first, second, distanceX, distanceY);
        }

        return super.onScroll(first, second, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The callback is optional; default tap handling runs either way.
        if (tapCallback != null) {
            tapCallback.call();
        }
        return super.onSingleTapConfirmed(e);
    }
}
