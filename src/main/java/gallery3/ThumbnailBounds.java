/*
 * Captures where a drawee thumbnail sits on screen and how it scales its image, so a full-screen
 * image can animate out of it and back into it. fromView measures the view's size, its position on
 * screen, how much of it is clipped off screen, and its scale type, which is stored as an int
 * code. The snapshot is Parcelable, and writeToParcel and the Parcel constructor handle the five
 * fields in the same order.
 */
package gallery3;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.drawee.view.GenericDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;

public class ThumbnailBounds implements Parcelable {
	/**
	 * Origin at 0,0, so right and bottom are the view's width and height; ThumbnailTransition uses
	 * them as the collapsed layout size.
	 */
	public final Rect localBounds;
	/**
	 * View rectangle in screen coordinates: the top-left corner comes from getLocationOnScreen,
	 * and right and bottom add the view's width and height.
	 */
	public final Rect screenBounds;
	/**
	 * Null when built through fromView.
	 */
	public final PointF pivot;
	public final Margins edgeInsets;
	/**
	 * Int code from toScaleTypeCode; decode it with getScaleType.
	 */
	private int scaleType;

	private ThumbnailBounds(
		Rect localBounds, Rect screenBounds, PointF pivot, Margins edgeInsets, int scaleType
	) {
		this.localBounds = localBounds;
		this.screenBounds = screenBounds;
		this.pivot = pivot;
		this.edgeInsets = edgeInsets;
		this.scaleType = scaleType;
	}

	/**
	 * Uses a null pivot; fromViewWithPivot is package-private, for callers that supply one.
	 */
	public static ThumbnailBounds fromView(GenericDraweeView thumbnailView) {
		return fromViewWithPivot(thumbnailView, null);
	}

	static ThumbnailBounds fromViewWithPivot(GenericDraweeView thumbnailView, PointF pivot) {
		int[] screenXY = new int[2];
		thumbnailView.getLocationOnScreen(screenXY);

		Margins edgeInsets = computeEdgeInsets(thumbnailView);

		return new ThumbnailBounds(
			new Rect(0, 0, thumbnailView.getWidth(), thumbnailView.getHeight()),
			new Rect(screenXY[0], screenXY[1] - 0,
				screenXY[0] + thumbnailView.getWidth(),
				screenXY[1] + thumbnailView.getHeight() - 0), pivot, edgeInsets,
				toScaleTypeCode(thumbnailView.getHierarchy().getActualImageScaleType())
		);
	}

	// The part of the view that is clipped off screen, put on the side facing away from the screen centre.
	private static Margins computeEdgeInsets(GenericDraweeView thumbnailView) {
		int topThreshold = thumbnailView.getContext().getResources()
				.getDisplayMetrics().heightPixels / 2;
		int leftThreshold = thumbnailView.getContext().getResources()
				.getDisplayMetrics().widthPixels / 2;

		Rect globalRect = new Rect();
		thumbnailView.getGlobalVisibleRect(globalRect, new Point());

		// Compares the centre of the visible rect with half the screen; for example, a screen
		// height of 2000 and visible rows 1500 to 2000 give a centre of 1750, which is above 1000,
		// so drawFromBottom is true.
		boolean drawFromBottom = topThreshold < (globalRect.top + globalRect.bottom) / 2;
		boolean drawFromRight = leftThreshold < (globalRect.left + globalRect.right) / 2;

		// Hidden height: an 800 px view that shows 500 px leaves 300, and the value is zero when
		// the view is fully visible.
		int verticalInset = thumbnailView.getHeight() - (globalRect.bottom - globalRect.top);
		int horizontalInset = thumbnailView.getWidth() - (globalRect.right - globalRect.left);

		return new Margins(
			drawFromRight ? horizontalInset : 0,
			drawFromBottom ? 0 : verticalInset,
			drawFromRight ? 0 : horizontalInset,
			drawFromBottom ? verticalInset : 0
		);
	}

	// Scale types are kept as int codes so they can be written to a parcel.
	private static int toScaleTypeCode(ScalingUtils.ScaleType scaleType) {
		if (scaleType == ScalingUtils.ScaleType.CENTER) {
			return 1;
		}
		if (scaleType == ScalingUtils.ScaleType.CENTER_CROP) {
			return 2;
		}
		if (scaleType == ScalingUtils.ScaleType.CENTER_INSIDE) {
			return 3;
		}
		if (scaleType == ScalingUtils.ScaleType.FIT_BOTTOM_START) {
			return 4;
		}
		if (scaleType == ScalingUtils.ScaleType.FIT_CENTER) {
			return 5;
		}
		if (scaleType == ScalingUtils.ScaleType.FIT_END) {
			return 6;
		}
		if (scaleType == ScalingUtils.ScaleType.FIT_START) {
			return 7;
		}
		if (scaleType == ScalingUtils.ScaleType.FIT_XY) {
			return 8;
		}
		if (scaleType == ScalingUtils.ScaleType.FOCUS_CROP) {
			return 9;
		}
		// Unknown types fall back to 5, the same code FIT_CENTER gets. Codes must stay in step with
		// getScaleType's switch.
		return 5;
	}

	/**
	 * Inverse of toScaleTypeCode. Unknown codes decode to FIT_CENTER, matching the encoder's default.
	 */
	public ScalingUtils.ScaleType getScaleType() {
		switch (scaleType) {
			case 1:
				return ScalingUtils.ScaleType.CENTER;
			case 2:
				return ScalingUtils.ScaleType.CENTER_CROP;
			case 3:
				return ScalingUtils.ScaleType.CENTER_INSIDE;
			case 4:
				return ScalingUtils.ScaleType.FIT_BOTTOM_START;
			case 5:
				return ScalingUtils.ScaleType.FIT_CENTER;
			case 6:
				return ScalingUtils.ScaleType.FIT_END;
			case 7:
				return ScalingUtils.ScaleType.FIT_START;
			case 8:
				return ScalingUtils.ScaleType.FIT_XY;
			case 9:
				return ScalingUtils.ScaleType.FOCUS_CROP;
			default:
				return ScalingUtils.ScaleType.FIT_CENTER;
		}
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor, which reads the fields back in the same
	 * sequence.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.localBounds, flags);
		dest.writeParcelable(this.screenBounds, flags);
		dest.writeParcelable(this.pivot, flags);
		dest.writeParcelable(this.edgeInsets, flags);
		dest.writeInt(this.scaleType);
	}

	protected ThumbnailBounds(Parcel in) {
		this.localBounds = in.readParcelable(Rect.class.getClassLoader());
		this.screenBounds = in.readParcelable(Rect.class.getClassLoader());
		this.pivot = in.readParcelable(PointF.class.getClassLoader());
		this.edgeInsets = in.readParcelable(Margins.class.getClassLoader());
		this.scaleType = in.readInt();
	}

	/**
	 * Required by Parcelable; it rebuilds instances through the Parcel constructor.
	 */
	public static final Creator<ThumbnailBounds> CREATOR = new Creator<ThumbnailBounds>() {
		@Override public ThumbnailBounds createFromParcel(Parcel source) {
			return new ThumbnailBounds(source);
		}

		@Override public ThumbnailBounds[] newArray(int size) {
			return new ThumbnailBounds[size];
		}
	};
}
