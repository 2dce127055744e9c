/*
 * Supplies the minimum and maximum offsets that a zoom animation targets.
 */
package gallery3;

import android.graphics.PointF;

public interface ZoomBoundsProvider {
	PointF getMinOffset();

	PointF getMaxOffset();
}
