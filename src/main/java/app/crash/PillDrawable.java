/*
 * Draws its layers inside a white pill shape: a rectangle capped at each end by a circle whose
 * radius is half the height. The pill is painted first, and the canvas is then clipped to it
 * before the layers are drawn. The path is cached and rebuilt only when the bounds change size.
 */
package app.crash;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;

public class PillDrawable
		extends LayerDrawable
{
	private Path path;
	private Paint paint;

	/**
	 * Size of the cached path. Both start at 0, so the path stays empty until the bounds have a
	 * non-zero size.
	 */
	private int lastWidth;
	private int lastHeight;
	
	public PillDrawable(
			@NonNull
			final Drawable[] layers)
	{
		super(layers);
		path = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff_ff_ff_ff);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(
			@NonNull
			final Canvas canvas)
	{
		final Rect bounds = getBounds();
		int nowWidth = bounds.width();
		int nowHeight = bounds.height();
		// Rebuild the pill-shaped clip path only when the bounds size changes
		if (nowWidth != lastWidth || nowHeight != lastHeight)
		{
			lastWidth = nowWidth;
			lastHeight = nowHeight;

			// Example: height 50 and width 200 give radius 25, a rectangle from x 25 to 175, and
			// circles centred at x 25 and x 175.
			int radius = nowHeight / 2;
			path.reset();
			// For odd heights the rectangle bottom drops by 1: height 51 gives radius 25 and
			// bottom 50, matching the circles, which span 0 to 50.
			path.addRect(radius, 0, nowWidth - radius, nowHeight - (nowHeight % 2f), Path.Direction.CW);
			path.addCircle(radius, radius, radius, Path.Direction.CW);
			path.addCircle(nowWidth - radius, radius, radius, Path.Direction.CW);
		}

		// The path is built at the origin, so the canvas moves to the bounds' corner for the fill
		// and clip, then moves back for the layers.
		canvas.translate(bounds.left, bounds.top);
		canvas.drawPath(path, paint);
		// The clip stays in force for super.draw, so the layers show only inside the pill.
		canvas.clipPath(path, Region.Op.INTERSECT);
		canvas.translate(-bounds.left, -bounds.top);

		super.draw(canvas);
	}
}
