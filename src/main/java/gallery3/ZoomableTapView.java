/*
 * Gesture listener that reports the last tap point as both its minimum and its maximum offset, and
 * calls an optional callback on each confirmed single tap.
 */
package gallery3;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.norlavia.android.zoomableview.zoomable.ZoomableGestureListener;
import com.norlavia.android.zoomableview.zoomable.Zoomable;

class ZoomableTapView extends ZoomableGestureListener implements ZoomBoundsProvider {
	private ThumbnailTransition.CloseCallback tapListener;

	ZoomableTapView(Zoomable data) {
		super(data);
	}

	@Override
	public PointF getMinOffset() {
		return tapPoint;
	}

	@Override
	public PointF getMaxOffset() {
		return tapPoint;
	}

	public void setTapListener(ThumbnailTransition.CloseCallback tapListener) {
		this.tapListener = tapListener;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// The callback runs before the base listener's own single-tap handling, whose result is
		// returned.
		if (tapListener != null) {
			tapListener.call();
		}
		return super.onSingleTapConfirmed(e);
	}
}
