/*
 * Builds a retry overlay as a plain object rather than a View. It holds a full-screen, initially
 * hidden FrameLayout with a dimmed backdrop, centring a pill-shaped retry button above a hint
 * line. Callers add the tree to a parent through getRoot, attach the button's handler through
 * setRetryClickListener, and switch visibility through setVisible, which acts on the root.
 */
package app.crash;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util.DisplayUtils;
import app.util.LayoutParamsFactory;
import ui.resources.ColorResources;
import ui.resources.DrawableResources;
import ui.resources.ImageMessage;

public class RetryOverlay
{
	/**
	 * Top of the view tree. It is created once and never replaced, so the root a caller adds and
	 * the view setVisible changes stay the same object.
	 */
	private FrameLayout root;
	private AppCompatButton retryButton;
	
	public RetryOverlay(
			final Context context)
	{
		root = new FrameLayout(context);
		root.setLayoutParams(LayoutParamsFactory.frameParams(-1, -1));
		root.setVisibility(View.GONE);
		// Alpha 0x7F gives a black backdrop about half opaque.
		root.setBackgroundColor(0x7F000000);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(LayoutParamsFactory.frameParamsWithGravity(-2, -2, Gravity.CENTER));
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 34dp side padding keeps the hint text off the edges.
		layout.setPadding(DisplayUtils.dpToPxCeil(34),
				0,
				DisplayUtils.dpToPxCeil(34),
				0);

		retryButton = new AppCompatButton(context);
		retryButton.setTypeface(null, Typeface.BOLD);
		retryButton.setLayoutParams(LayoutParamsFactory.frameParamsWithGravity(-2, -2, Gravity.CENTER));
		retryButton.setGravity(Gravity.CENTER_VERTICAL);
		retryButton.setText(ImageMessage.retryButtonText);
		retryButton.setTextSize(14);
		retryButton.setTextColor(ContextCompat.getColor(context, ColorResources.primaryColor));
		// Icon drawn to the left of the button text, separated by 9.5dp from
		// setCompoundDrawablePadding.
		Drawable retryIcon = ResourcesCompat.getDrawable(context.getResources(), DrawableResources.retryIcon, context.getTheme());
		retryButton.setCompoundDrawablePadding(DisplayUtils.dpToPxCeil(9.5f));
		retryButton.setCompoundDrawablesWithIntrinsicBounds(retryIcon, null, null, null);
		// The theme's pill background is wrapped as the single layer of a PillDrawable, which
		// clips it to a rounded pill.
		Drawable[] layers = {ResourcesCompat.getDrawable(context.getResources(), DrawableResources.pillBackground, context.getTheme())};
		retryButton.setBackgroundDrawable(new PillDrawable(layers));
		// 26dp horizontal and 16dp vertical padding set the pill's size around the icon and text.
		retryButton.setPadding(DisplayUtils.dpToPxCeil(26),
				DisplayUtils.dpToPxCeil(16),
				DisplayUtils.dpToPxCeil(26),
				DisplayUtils.dpToPxCeil(16));

		// The hint is kept only as a local, so its text and style cannot be changed after
		// construction.
		TextView hintText = new TextView(context);
		hintText.setLayoutParams(LayoutParamsFactory.frameParams(-2, -2));
		hintText.setGravity(Gravity.CENTER_HORIZONTAL);
		hintText.setPadding(0, DisplayUtils.dpToPxCeil(8), 0, 0);
		hintText.setText(ImageMessage.hintText);
		hintText.setTextSize(16);
		hintText.setTextColor(ContextCompat.getColor(context, ColorResources.accentColor));

		layout.addView(retryButton);
		layout.addView(hintText);
		
		root.addView(layout);
	}

	/**
	 * Returns the same root every call. A View can have only one parent, so it should be added to
	 * a layout only once.
	 */
	public ViewGroup getRoot()
	{
		return root;
	}
	
	public void setRetryClickListener(
			final View.OnClickListener retryClickListener)
	{
		// The listener goes straight onto the button; passing null removes any earlier one.
		retryButton.setOnClickListener(retryClickListener);
	}

	public void setVisible(
			final boolean visible)
	{
		// GONE removes the overlay from layout and touch handling, not just from sight.
		if (visible)
		{ root.setVisibility(View.VISIBLE); }
		else
		{ root.setVisibility(View.GONE); }
	}
}
