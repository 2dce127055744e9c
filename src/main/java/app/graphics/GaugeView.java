/*
 * Dims everything outside a centered frame and draws the frame's four edges as lines whose colour
 * follows a per-edge tilt value. setSize stores the frame's half-sizes and requests layout when
 * they change. onLayout centers the frame rectangle in the view, and onDraw paints the mask and
 * lines from that rectangle and the stored tilts. setTilts only stores the values, so they appear
 * on the next draw.
 */
package app.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GaugeView extends View {
	private float leftTilt = 0;
	private float rightTilt = 0;
	private float topTilt = 0;
	private float bottomTilt = 0;

	private final float strokeWidth;

	@NonNull
	private Paint linePaint;

	@NonNull
	private Paint maskPaint;

	private float hitThreshold = 1.0f;

	private int centerX = 0;
	private int centerY = 0;

	private int halfWidth = 0;
	private int halfHeight = 0;

	private RectF frameRect = new RectF();

	public GaugeView(Context context) {
		this(context, null, 0);
	}

	public GaugeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// 2dp converted to pixels for this display; half of it also lengthens the top and bottom
		// lines.
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(strokeWidth);

		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Translucent black used for the dimmed area outside the frame.
		maskPaint.setColor(0x40000000);
	}

	private void drawIndicatorLine(Canvas canvas, float tilt, int x, int y, int x1, int y1) {

		// Red up to half the range, then fading towards green
		float scale = tilt < 0.5f ? 0f : (tilt - 0.5f) * 2;

		// For example, tilt 0.75 gives scale 0.5 and rgb(127, 110, 0), any tilt below 0.5 gives
		// pure red, and tilt 1 gives rgb(0, 220, 0).
		int color = Color.rgb((int) ((1f - scale) * 255), (int) (scale * 220), 0);

		// The line is full green only strictly above the threshold, so with the default threshold
		// of 1, a tilt of exactly 1 stays rgb(0, 220, 0).
		if (tilt > hitThreshold) {
			color = 0xFF00FF00;
		}

		linePaint.setColor(color);
		canvas.drawLine(centerX + x, centerY + y, centerX + x1, centerY + y1, linePaint);
	}

	public void setTilts(float leftTilt, float rightTilt, float topTilt, float bottomTilt) {
		this.leftTilt = leftTilt;
		this.rightTilt = rightTilt;
		this.topTilt = topTilt;
		this.bottomTilt = bottomTilt;
	}

	public void setSize(int width, int height, float scale) {
		// For example, width 200, height 100 and scale 0.8 give half-sizes 80 and 40, truncated
		// toward zero.
		int halfWidth = (int) (width / 2f * scale);
		int halfHeight = (int) (height / 2f * scale);

		boolean mustUpdate = this.halfWidth != halfWidth || this.halfHeight != halfHeight;

		this.halfWidth = halfWidth;
		this.halfHeight = halfHeight;

		if (mustUpdate) {
			requestLayout();
		}
	}

	/**
	 * Integer copy of the laid-out frame, truncating each edge; it is all zeros before the first
	 * layout.
	 */
	public Rect getFrameRect() {
		return new Rect((int) frameRect.left, (int) frameRect.top, (int) frameRect.right, (int) frameRect.bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Four strips around the frame: the left and right strips run full height, and the top and
		// bottom strips span only between the frame's sides, so no area is dimmed twice.
		canvas.drawRect(0, 0, frameRect.left, getHeight(), maskPaint);
		canvas.drawRect(frameRect.left, 0, frameRect.right, frameRect.top, maskPaint);
		canvas.drawRect(frameRect.right, 0, getWidth(), getHeight(), maskPaint);
		canvas.drawRect(frameRect.left, frameRect.bottom, frameRect.right, getHeight(), maskPaint);

		// Half the stroke width; the horizontal lines extend this far past each side so their ends
		// cover the vertical lines' thickness at the corners.
		int doubleVerticalInset = (int) (strokeWidth / 2);

		// Offsets are relative to centerX and centerY; the side lines run from the bottom edge to
		// the top edge at x = ∓halfWidth.
		drawIndicatorLine(canvas, leftTilt, -halfWidth, halfHeight, -halfWidth, -halfHeight);
		drawIndicatorLine(canvas, rightTilt, halfWidth, halfHeight, halfWidth, -halfHeight);

		drawIndicatorLine(canvas, topTilt, -halfWidth - doubleVerticalInset, -halfHeight, halfWidth + doubleVerticalInset, -halfHeight);
		drawIndicatorLine(canvas, bottomTilt, -halfWidth - doubleVerticalInset, halfHeight, halfWidth + doubleVerticalInset, halfHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int viewWidth = right - left;
		centerX = viewWidth / 2;

		int viewHeight = bottom - top;
		centerY = viewHeight / 2;

		// Uses the half-sizes from setSize, which is why setSize requests layout when they change.
		frameRect.left = centerX - halfWidth;
		frameRect.right = centerX + halfWidth;
		frameRect.top = centerY - halfHeight;
		frameRect.bottom = centerY + halfHeight;
	}

	public void setHitMainSide(float hitThreshold) {
		// Clamps to [0, 1]; for example, 1.5 becomes 1 and -0.2 becomes 0.
		this.hitThreshold = Math.min(1f, Math.max(0f, hitThreshold));
	}
}
