/*
 * Builds a full-screen detection screen on a FrameLayout. The layers, from bottom to top, are the
 * detector frame, a captured-photo view, a message, a close button, the supplied error state view,
 * a hint view, a retry overlay, a progress overlay and the toolbar, so later children draw over
 * earlier ones. On the root's first layout, layoutFrame sizes the detector frame from the root
 * size and the toolbar's position. On the frame's own first layout, the message and close button
 * are placed just under and above the frame's bottom edge. Public setters show or hide each layer
 * and attach click handlers. Firebase Performance traces time the constructor and layoutFrame.
 */
package app.crash;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norlavia.android.alrevio.AlrevioActivity;
import com.google.firebase.perf.metrics.Trace;

import app.graphics.DetectorView;
import app.ui.insets.WindowHost;
import app.util.DisplayUtils;
import app.util.LayoutParamsFactory;
import com.google.firebase.perf.FirebasePerformance;
import ui.resources.ButtonResources;
import ui.resources.DrawableResources;
import ui.resources.ImageMessage;
import ui.resources.ColorResources;
import widget.Widget;

public class SorDetectWidget
		implements Widget
{
	private FrameLayout root;
	private Toolbar toolbar;
	private ImageView closeButton;
	private TextView message;
	private WindowHost windowInsets;
	private RetryOverlay errorOverlay;
	private ProgressOverlay progressOverlay;
	private ImageHintView hintView;
	private ImageView photo;
	/**
	 * Public, so outside code can reach the detector view directly.
	 */
	public DetectorView frame;

	public SorDetectWidget(
			@NonNull
			final AlrevioActivity activity,
			@NonNull
			final ErrorStateView errorStateView)
	{
		// The activity supplies itself as the Context and its windowConfig() as the window host.
		this(activity, activity.windowConfig(), errorStateView);
	}

	private void layoutFrame(
			final int width,
			final int height)
	{
		Trace detectBuild = FirebasePerformance.startTrace("SorDetectWidget#prepareWidget");
		ViewGroup.MarginLayoutParams toolbarLayoutParams = (ViewGroup.MarginLayoutParams) this.toolbar.getLayoutParams();
		// On API 26 and below, the toolbar's top margin is set to the status bar height. On newer
		// versions the margin stays as it already is.
		if (Build.VERSION.SDK_INT <= 26)
		{
			toolbarLayoutParams.topMargin = windowInsets.getStatusBarHeight();
		}
		// The frame's top edge sits just under the toolbar. toolbar.getHeight() is only meaningful
		// here because this runs after the root's first layout.
		int frameTop = toolbarLayoutParams.topMargin + toolbar.getHeight();

		int sidePadding = this.root.getContext().getResources().getDimensionPixelOffset(ButtonResources.buttonBackground);
		int globalTopPadding = frameTop + DisplayUtils.dpToPxCeil(12);
		// Bottom padding mirrors the top so the frame keeps the same space above and below.
		int bottomPadding = globalTopPadding;
		// The reference size matches the 198 by 272 given to setImageSize in the constructor.
		int refWidth = 198;
		int refHeight = 272;

		// Scale the reference frame size to fit the space left around the toolbar and side paddings
		float scale = Math.min((width - sidePadding * 2f) / refWidth, (height - globalTopPadding - bottomPadding) / (float) refHeight);
		this.frame.setFramePadding(sidePadding, globalTopPadding);
		ViewGroup.LayoutParams frameLayoutParams = this.frame.getLayoutParams();
		// With scale 4.97, 392 times the scale is 1948, which the min caps at the root height of
		// 1920.
		frameLayoutParams.height = Math.min((int) (392 * scale), height);
		// One-shot listener. It waits for the frame's next layout so getFrameRect() reflects the
		// new size.
		this.frame.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(
					final View v,
					final int left,
					final int top,
					final int right,
					final int bottom,
					final int oldLeft,
					final int oldTop,
					final int oldRight,
					final int oldBottom)
			{
				// Place the message right under the frame and the close button just above that line
				int newMessageY = top + frame.getFrameRect().bottom;
				// The close button is lifted 50dp above the message line.
				int closeButtonOffset = DisplayUtils.dpToPxCeil(50);
				int closeButtonY = newMessageY - closeButtonOffset;
				// setY is relative to the parent, and top is the frame's own offset in the root,
				// so both views line up with the frame's bottom edge.
				closeButton.setY(closeButtonY);
				message.setY(newMessageY);
				// Removing the listener keeps later layouts from moving the views again.
				frame.removeOnLayoutChangeListener(this);
			}
		});
		detectBuild.stop();
	}

	public void setErrorRetryListener(
			@NonNull
			final View.OnClickListener retryClickListener)
	{
		this.errorOverlay.setRetryClickListener(retryClickListener);
	}

	public void setCloseClickListener(
			@NonNull
			final View.OnClickListener closeClickListener)
	{
		closeButton.setOnClickListener(closeClickListener);
	}

	public void setCloseVisible(
			final boolean closeVisible)
	{
		if (closeVisible)
		{ closeButton.setVisibility(View.VISIBLE); }
		else
		{ closeButton.setVisibility(View.GONE); }
	}

	public void showPhoto(
			@NonNull
			final Uri uri)
	{
		// Clearing first makes the ImageView reload even when the same URI is passed again,
		// because setImageURI skips an identical URI.
		this.photo.setImageURI(null);
		this.photo.setImageURI(uri);
		this.setPhotoVisible(true);
	}

	public void showPhotoLoadError()
	{
		// Shows a short toast with a fixed message; no state changes.
		Toast.makeText(this.root.getContext(), "Не удалось получить фото, попробуйте еще раз", Toast.LENGTH_SHORT).show();
	}

	public SorDetectWidget(
			@NonNull
			final Context context,
			@NonNull
			final WindowHost windowInsets,
			@NonNull
			final ErrorStateView errorStateView)
	{
		Trace viewConstruct = FirebasePerformance.startTrace("SorDetectWidget#constructor");
		this.windowInsets = windowInsets;

		// This params object is also given to the photo, so both fill the parent.
		ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(-1, -1);

		this.root = new FrameLayout(context);
		this.root.setLayoutParams(rootLayoutParams);
		this.root.setBackgroundColor(ContextCompat.getColor(context, ColorResources.secondaryColor));

		this.frame = new DetectorView(context);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-2, -2);
		frameLayoutParams.gravity = Gravity.CENTER;
		this.frame.setLayoutParams(frameLayoutParams);
		// The image size matches refWidth and refHeight in layoutFrame.
		this.frame.setImageSize(198, 272);
		this.frame.setFrameHitMainSide(0.9f);
		this.root.addView(frame);

		this.photo = new ImageView(context);
		this.photo.setLayoutParams(rootLayoutParams);
		this.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The photo stays hidden until showPhoto or setPhotoVisible(true).
		this.photo.setVisibility(View.GONE);
		this.root.addView(photo);

		this.message = new TextView(context);
		this.message.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		this.message.setPadding(DisplayUtils.dpToPxCeil(24), DisplayUtils.dpToPxCeil(23), DisplayUtils.dpToPxCeil(24), 0);
		this.message.setTextSize(16);
		this.message.setTextColor(0xff_ff_ff_ff);
		this.message.setGravity(Gravity.CENTER_HORIZONTAL);
		this.message.setText(ImageMessage.messageText);
		this.root.addView(message);

		this.closeButton = new ImageView(context);
		FrameLayout.LayoutParams closeLayoutParams = LayoutParamsFactory.frameParams(64, 64);
		closeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		this.closeButton.setLayoutParams(closeLayoutParams);
		this.closeButton.setBackgroundResource(DrawableResources.circleBackground);
		this.closeButton.setImageResource(DrawableResources.crossIcon);
		this.closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The close button is hidden until setCloseVisible(true).
		this.closeButton.setVisibility(View.GONE);
		this.root.addView(closeButton);

		// Added before the hint, retry and progress overlays, so those draw above the error state
		// view when visible at the same time.
		this.root.addView(errorStateView);

		this.hintView = new ImageHintView(context);
		this.root.addView(hintView);

		this.errorOverlay = new RetryOverlay(context);
		this.root.addView(errorOverlay.getRoot());

		this.progressOverlay = new ProgressOverlay(context);
		this.root.addView(progressOverlay);

		this.toolbar = new Toolbar(context);
		// Added last so the toolbar draws above every overlay.
		this.root.addView(toolbar, LayoutParamsFactory.frameParams(-1, -2));

		// Runs only on the root's first layout, when its real size is known.
		this.root.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(
					final View v,
					final int left,
					final int top,
					final int right,
					final int bottom,
					final int oldLeft,
					final int oldTop,
					final int oldRight,
					final int oldBottom)
			{
				// Passes the root's width and height to layoutFrame.
				layoutFrame(right - left, bottom - top);
				root.removeOnLayoutChangeListener(this);
			}
		});
		viewConstruct.stop();
	}

	@NonNull
	public ViewGroup getRoot()
	{
		return root;
	}

	@NonNull
	public Toolbar getToolbar()
	{
		return toolbar;
	}

	public void setPhotoVisible(
			final boolean visible)
	{
		// Hiding the photo uncovers the detector frame underneath.
		photo.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setHintVisible(
			final boolean visible)
	{
		// Delegates to the hint view, which switches between VISIBLE and GONE.
		hintView.setVisible(visible);
	}

	public void setMessage(
			final int message)
	{
		// message is a string resource id, resolved by setText.
		this.message.setText(message);
		// Logs the resolved text under the tag "widget".
		Log.d("widget", this.message.getText().toString());
	}

	public void setMessageVisible(
			final boolean visible)
	{
		if (visible)
		{ message.setVisibility(View.VISIBLE); }
		else
		{ message.setVisibility(View.GONE); }
	}

	public void setErrorVisible(
			final boolean visible)
	{
		// Toggles the retry overlay's root; its button handler comes from setErrorRetryListener.
		errorOverlay.setVisible(visible);
	}

	public void setProgressVisible(
			final boolean visible)
	{
		// Toggles the progress overlay, which sits above the error overlays in draw order.
		progressOverlay.setVisible(visible);
	}
}
