/*
 * A SeekBar that hides the stock thumb and draws its own track on top. A tick is drawn for each
 * step from 0 to max: ticks before the progress are active, and the others are inactive, with a
 * thumb mark over the current one. Tick 0 gets a dot, tick 1 shows minLabel and the last tick
 * shows maxLabel; any other tick equal to the progress gets a number derived from minLabel.
 * Drawables, colours and labels are read once at construction, and the height is measured from a
 * fixed base plus the mark's size.
 */
package com.norlavia.android.alrevio.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import attrs.Attrs;

import res.Styleable;

import app.util.DisplayUtils;

/**
 * Material Design indicators for existing framework functionality.
 */
public class MaterialDesignSlider extends AppCompatSeekBar {

    /**
     * Both paints get a 16dp text size; the active one (default black) is used for the tick equal
     * to the progress, the inactive one (default gray) for the rest.
     */
    private final Paint inactivePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Drawable activeTick;
    private Drawable inactiveTick;
    private Drawable thumbMark;

    private int textSize;

    private String minLabel;
    private String maxLabel;

    public MaterialDesignSlider(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.sliderStyle);
    }


    public MaterialDesignSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is Attrs.sliderStyle when the two-argument constructor is used; the finally
        // block recycles the TypedArray even if a read throws.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.MaterialDesignSlider, defStyleAttr, 0);
        try {
            activeTick = a.getDrawable(Styleable.MaterialDesignSlider_activeTick);
            inactiveTick = a.getDrawable(Styleable.MaterialDesignSlider_inactiveTick);
            thumbMark = a.getDrawable(Styleable.MaterialDesignSlider_thumbMark);

            final int inactive = a.getColor(Styleable.MaterialDesignSlider_inactiveColor, Color.GRAY);
            final int active = a.getColor(Styleable.MaterialDesignSlider_activeColor, Color.BLACK);
            textSize = DisplayUtils.dpToPxCeilWithResources(getResources(), 16.0F);

            minLabel = a.getString(Styleable.MaterialDesignSlider_minLabel);
            maxLabel = a.getString(Styleable.MaterialDesignSlider_maxLabel);

            inactivePaint.setTextSize(textSize);
            inactivePaint.setColor(inactive);

            activePaint.setTextSize(textSize);
            activePaint.setColor(active);
        } finally {
            a.recycle();
        }

    }

    private void drawTicks(Canvas canvas) {
        // The stock thumb is hidden on every draw, even when the early returns below skip all
        // custom drawing.
        getThumb().setAlpha(0);
        if (activeTick == null || inactiveTick == null || thumbMark == null) return;

        // max serves as the tick count: ticks sit at 0..max, giving max + 1 ticks and max gaps, so
        // a max of 1 or less draws nothing.
        final int numTicks = getMax();
        if (numTicks <= 1) return; // with such count of ticks nothing to draw :-)

        updateTickBounds();
        updateThumbBounds();

        final float spacing = tickSpacing(numTicks);
        final int count = canvas.save();

        // Moves the origin to the first tick's centre, vertically centred; all drawables are
        // bounded around (0,0), so each draw lands on the current tick.
        canvas.translate(getPaddingLeft() - getThumbOffset() + thumbMark.getIntrinsicWidth() / 2, getHeight() / 2);
        for (int i = 0; i <= numTicks; i++) {
            if (i < getProgress()) activeTick.draw(canvas);
            else inactiveTick.draw(canvas);

            if (i == getProgress()) {
                thumbMark.draw(canvas);
            }
            // At progress 0, 1 or max, no computed number appears, because the earlier branches
            // take those ticks.
            if (i == 0) {
                drawDot(canvas, paintFor(0));
            } else if (i == 1) {
                drawLabel(canvas, paintFor(i), minLabel);
            } else if (i == numTicks) {
                drawLabel(canvas, paintFor(i), maxLabel);
            } else if (i == getProgress()) {
                // Tick i shows minLabel + i - 1, so minLabel "5" at progress 3 shows 7. Skipped
                // when minLabel does not parse as an integer.
                try {
                    drawLabel(canvas, activePaint, String.valueOf(getProgress() - 1 + Integer.valueOf(minLabel)));
                } catch (NumberFormatException ignored) {
                    // no numeric label to show
                }
            }
            canvas.translate(spacing, 0);
        }
        canvas.restoreToCount(count);
    }

    private void drawLabel(Canvas canvas, Paint paintFor, String labelText) {
        if (labelText == null) return;
        // Text sits one text size above the tick, centred by its measured width; the translation
        // is undone so the loop's origin stays on the tick line.
        canvas.translate(0, -textSize);

        final float textWidth = paintFor.measureText(labelText);
        canvas.drawText(labelText, -textWidth / 2, 0, paintFor);

        canvas.translate(0, textSize);
    }

    private void drawDot(Canvas canvas, Paint paintFor) {
        final float radius = DisplayUtils.dpToPxCeil(2.0F);
        // The dot sits 1.5 text sizes above the tick, higher than the labels, with a 2dp radius.
        final float offset = textSize * 1.5F;
        canvas.translate(0, -offset);

        canvas.drawCircle(0, 0, radius, paintFor);

        canvas.translate(0, offset);
    }

    private Paint paintFor(int j) {
        return j == getProgress() ? activePaint : inactivePaint;
    }

    private float tickSpacing(float numTicks) {
        // Example: width 300, padding 16 and 16, thumb offset 10, mark width 20 and max 4 give
        // (300 - 32 + 20 - 20) / 4 = 67 px between ticks.
        return (getWidth() - getPaddingLeft() - getPaddingRight() + getThumbOffset() * 2 - thumbMark.getIntrinsicWidth()) / numTicks;
    }

    private void updateThumbBounds() {
        thumbMark.setBounds(
                -thumbMark.getIntrinsicWidth() / 2,
                -thumbMark.getIntrinsicHeight() / 2,
                thumbMark.getIntrinsicWidth() / 2,
                thumbMark.getIntrinsicHeight() / 2
        );
    }

    private void updateTickBounds() {
        // Drawable reports a negative intrinsic size when it has none, giving a 2x2 px box here;
        // both tick drawables take activeTick's bounds.
        final int halfW = activeTick.getIntrinsicWidth() >= 0 ? activeTick.getIntrinsicWidth() / 2 : 1;
        final int halfH = activeTick.getIntrinsicHeight() >= 0 ? activeTick.getIntrinsicHeight() / 2 : 1;
        activeTick.setBounds(-halfW, -halfH, halfW, halfH);
        inactiveTick.setBounds(-halfW, -halfH, halfW, halfH);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ticks are drawn after the framework's track, so they paint on top of it.
        drawTicks(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // recalculate width
        final int w;
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width mode gets 200 px; every other mode takes the offered size as is.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            w = 200; // default min width
        } else {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }

        // recalculate height
        int h;
        // Content height is 30dp plus thumbMark's intrinsic width, or 30dp alone without a mark.
        h = DisplayUtils.dpToPxCeilWithResources(getResources(), 30.0F) + (thumbMark != null ? thumbMark.getIntrinsicWidth() : 0);

        // Example of the cap: content 60, padding 8 and 8, and a limit of 70 give min(76, 70) - 16
        // = 54 content px.
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            // keep the computed height
        } else {
            // The parent's limit caps the padded height.
            h = Math.min(h + getPaddingBottom() + getPaddingTop(), MeasureSpec.getSize(heightMeasureSpec)) - getPaddingBottom() - getPaddingTop();
        }

        // Padding is added back, so the measured height is the content height plus the vertical
        // padding.
        setMeasuredDimension(w, h + getPaddingBottom() + getPaddingTop());
    }

}
