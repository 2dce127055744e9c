/*
 * Shows a full-screen, initially hidden overlay with a half-transparent dark backdrop. The overlay
 * centres a vertical column: a bold pill-shaped button with a leading icon, then a hint line below
 * it. Through RetryView, outside code attaches the button's click handler and switches the overlay
 * between VISIBLE and GONE. setHint swaps the default hint for a string resource. The one-argument
 * and two-argument constructors chain into the three-argument one, which builds every child, so
 * the fields are set before any public method runs.
 */
package app.crash;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import retry.RetryView;

import app.util.DisplayUtils;
import app.util.LayoutParamsFactory;
import ui.resources.ColorResources;
import ui.resources.DrawableResources;
import ui.resources.ImageMessage;

public class ErrorStateView
		extends FrameLayout
		implements RetryView
{
	private AppCompatButton retryButton;
	private TextView hintText;
	private LinearLayout container;

	public ErrorStateView(
			final Context context)
	{
		this(context, null);
	}

	public void setHint(
			@StringRes
			final int hint)
	{
		// setText(int) resolves the id as a string resource, so an id that is not a string
		// resource throws Resources.NotFoundException.
		hintText.setText(hint);
	}

	@Override
	public void setRetryButtonClickListener(
			final View.OnClickListener listener)
	{
		retryButton.setOnClickListener(listener);
	}

	@Override
	public void setVisible(
			final boolean visible)
	{
		// GONE rather than INVISIBLE, so the hidden overlay takes no layout space and receives no
		// touches.
		if (visible)
		{ this.setVisibility(View.VISIBLE); }
		else
		{ this.setVisibility(View.GONE); }
	}

	public ErrorStateView(
			final Context context,
			final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ErrorStateView(
			final Context context,
			final AttributeSet attrs,
			final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// -2 is WRAP_CONTENT; the hint text uses these params below.
		ViewGroup.LayoutParams innerLayoutParams = new ViewGroup.LayoutParams(-2, -2);
		// -1 is MATCH_PARENT in both directions, so the overlay and its dark backdrop cover the
		// whole parent.
		setLayoutParams(LayoutParamsFactory.frameParams(-1, -1));
		setVisibility(View.GONE);
		// Alpha 0x7F is 127 of 255, a black about half opaque, so the content behind stays dimly
		// visible.
		setBackgroundColor(0x7F_000000);

		container = new LinearLayout(context);
		container.setLayoutParams(LayoutParamsFactory.frameParamsWithGravity(-2, -2, Gravity.CENTER));
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setOrientation(LinearLayout.VERTICAL);
		// The 34dp side padding keeps long hint text away from the screen edges.
		container.setPadding(DisplayUtils.dpToPxCeil(34),
				0,
				DisplayUtils.dpToPxCeil(34),
				0);

		retryButton = new AppCompatButton(context);
		retryButton.setTypeface(null, Typeface.BOLD);
		ViewGroup.MarginLayoutParams retryButtonLayoutParams = LayoutParamsFactory.frameParamsWithGravity(-2, -2, Gravity.CENTER);
		retryButtonLayoutParams.setMargins(DisplayUtils.dpToPxCeil(8), DisplayUtils.dpToPxCeil(8), DisplayUtils.dpToPxCeil(8), DisplayUtils.dpToPxCeil(8));
		retryButton.setLayoutParams(retryButtonLayoutParams);
		retryButton.setGravity(Gravity.CENTER_VERTICAL);
		retryButton.setText(ImageMessage.errorRetryText);
		retryButton.setTextSize(14);
		retryButton.setTextColor(ContextCompat.getColor(context, ColorResources.primaryColor));
		Drawable retryIcon = ResourcesCompat.getDrawable(context.getResources(), DrawableResources.crossIcon, context.getTheme());
		retryButton.setCompoundDrawablePadding(DisplayUtils.dpToPxCeil(9.5f));
		retryButton.setCompoundDrawablesWithIntrinsicBounds(retryIcon, null, null, null);
		// The theme's pill background becomes the single layer, and PillDrawable clips it to a
		// rounded pill shape.
		Drawable[] layers = {ResourcesCompat.getDrawable(context.getResources(), DrawableResources.pillBackground, context.getTheme())};
		retryButton.setBackgroundDrawable(new PillDrawable(layers));
		retryButton.setPadding(DisplayUtils.dpToPxCeil(26),
				DisplayUtils.dpToPxCeil(16),
				DisplayUtils.dpToPxCeil(26),
				DisplayUtils.dpToPxCeil(16));

		hintText = new TextView(context);
		hintText.setLayoutParams(innerLayoutParams);
		hintText.setGravity(Gravity.CENTER_HORIZONTAL);
		hintText.setPadding(0, DisplayUtils.dpToPxCeil(8), 0, 0);
		hintText.setText(ImageMessage.errorHintText);
		hintText.setTextSize(16);
		hintText.setTextColor(ContextCompat.getColor(context, ColorResources.accentColor));

		// The order of addView puts the button above the hint in the vertical column.
		container.addView(retryButton);
		container.addView(hintText);

		addView(container);
	}
}
