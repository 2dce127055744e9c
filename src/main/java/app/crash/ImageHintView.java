/*
 * Shows a full-screen, initially hidden frame whose centred column holds an icon above a large
 * white label. No background is set, so whatever lies behind the frame shows through. setVisible
 * switches the frame between VISIBLE and GONE, and the constructor chain ends in the
 * three-argument constructor that builds the children.
 */
package app.crash;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.util.LayoutParamsFactory;
import ui.resources.DrawableResources;
import ui.resources.ImageMessage;

public class ImageHintView
		extends FrameLayout
{
	private LinearLayout container;
	private ImageView icon;
	private TextView label;

	public ImageHintView(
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

	public ImageHintView(
			final Context context,
			final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ImageHintView(
			final Context context,
			final AttributeSet attrs,
			final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// One WRAP_CONTENT params object with centre gravity is shared by the icon and the label,
		// so changing it would affect both.
		LinearLayout.LayoutParams innerLayoutParams = LayoutParamsFactory.linearParamsGravity(-2, -2, Gravity.CENTER);
		setLayoutParams(LayoutParamsFactory.frameParams(-1, -1));
		setVisibility(View.GONE);

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(LayoutParamsFactory.frameParamsWithGravity(-2, -2, Gravity.CENTER));

		icon = new ImageView(context);
		icon.setLayoutParams(innerLayoutParams);
		icon.setImageResource(DrawableResources.hintIcon);

		label = new TextView(context);
		label.setLayoutParams(innerLayoutParams);
		// Only the left side gets padding, 5dp.
		label.setPadding(DisplayUtils.dpToPxCeil(5), 0, 0, 0);
		// The size is given explicitly in sp, 22sp, so it follows the user's font scale.
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		// Opaque white: alpha and all colour channels are 0xff.
		label.setTextColor(0xff_ff_ff_ff);
		label.setText(ImageMessage.imageLabel);

		container.addView(icon);
		container.addView(label);

		addView(container);
	}
}
