/*
 * Shows a full-screen, initially hidden overlay with a half-transparent dark backdrop. The overlay
 * centres a spinning indeterminate progress bar on a circular background, with a text label under
 * it. setVisible switches the whole overlay between VISIBLE and GONE. All views are built in the
 * three-argument constructor, which the shorter constructors chain into.
 */
package app.crash;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.util.DisplayUtils;
import app.util.LayoutParamsFactory;
import ui.resources.ColorResources;
import ui.resources.DrawableResources;
import ui.resources.ImageMessage;

public class ProgressOverlay
		extends FrameLayout
{
	private LinearLayout container;
	private ProgressBar spinner;
	private TextView label;

	public ProgressOverlay(
			final Context context)
	{
		this(context, null);
	}

	public void setVisible(
			final boolean visible)
	{
		if (visible)
		{ setVisibility(View.VISIBLE); }
		else
		{ setVisibility(View.GONE); }
	}

	public ProgressOverlay(
			final Context context,
			final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ProgressOverlay(
			final Context context,
			final AttributeSet attrs,
			final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// -1 means MATCH_PARENT, so the dimmed backdrop covers the whole parent.
		setLayoutParams(LayoutParamsFactory.frameParams(-1, -1));
		setVisibility(View.GONE);
		// Alpha 0x7F dims the content behind to about half.
		setBackgroundColor(0x7F000000);

		container = new LinearLayout(context);
		container.setLayoutParams(LayoutParamsFactory.frameParamsWithGravity(-2, -2, Gravity.CENTER));
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setOrientation(LinearLayout.VERTICAL);
		// 34dp side padding keeps the label text away from the edges.
		container.setPadding(DisplayUtils.dpToPxCeil(34),
				0,
				DisplayUtils.dpToPxCeil(34),
				0);

		spinner = new ProgressBar(context);
		// The spinner gets a fixed 64 by 64 size and is centred horizontally in the column.
		FrameLayout.LayoutParams spinnerLayoutParams = LayoutParamsFactory.frameParams(64, 64);
		spinnerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		spinner.setLayoutParams(spinnerLayoutParams);
		// 4dp inner padding leaves a ring of the circle background visible around the spinner.
		spinner.setPadding(DisplayUtils.dpToPxCeil(4), DisplayUtils.dpToPxCeil(4), DisplayUtils.dpToPxCeil(4), DisplayUtils.dpToPxCeil(4));
		spinner.setIndeterminate(true);
		spinner.setBackgroundResource(DrawableResources.circleBackground);
		// The colour is resolved with a null theme, so it comes straight from the resource value.
		int primaryColor = ResourcesCompat.getColor(context.getResources(), ColorResources.primaryColor, null);
		// SRC_IN keeps the spinner's shape and alpha but paints every visible pixel in the primary
		// colour.
		spinner.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		
		label = new TextView(context);
		label.setLayoutParams(LayoutParamsFactory.frameParams(-2, -2));
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		label.setPadding(0, DisplayUtils.dpToPxCeil(8), 0, 0);
		label.setText(ImageMessage.progressLabel);
		label.setTextSize(16);
		label.setTextColor(ContextCompat.getColor(context, ColorResources.accentColor));
		
		// The spinner is added first so it sits above the label in the vertical column.
		container.addView(spinner);
		container.addView(label);
		
		addView(container);
	}
}
