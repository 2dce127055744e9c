/*
 * A vertical LinearLayout that can draw a full-width gradient strip on top of its children,
 * starting at the bottom edge of an anchor child. onLayout works out where the strip starts from
 * the anchor and rebuilds the gradient only when that position changes. dispatchDraw paints the
 * strip after the children only when a start position exists.
 */
package com.norlavia.android.alrevio.widget.container;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearShadowContainer extends LinearLayout {

    private View anchorView;

    /**
     * Null means no strip is drawn; otherwise this is the y offset in pixels where the strip
     * begins.
     */
    private Integer shadowTop;
    private float shadowHeight;
    private Paint shadowPaint;

    public LinearShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (shadowTop != null) {
            canvas.drawRect(0, shadowTop, getWidth(), shadowTop + shadowHeight, shadowPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With the anchor cleared, the next layout sets shadowTop to null, so dispatchDraw skips
        // the strip.
        anchorView = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (anchorView == null) {
            shadowTop = null;
            return;
        }

        // The shader is rebuilt only when the anchor's bottom has moved, for example from 120 to
        // 140, so repeated layouts reuse the existing gradient.
        if (shadowTop == null || shadowTop != anchorView.getBottom()) {
            shadowTop = anchorView.getBottom();

            // Black vertical gradient whose alpha falls from the strip's top edge to its bottom
            // edge; CLAMP keeps the end colours outside that span.
            shadowPaint.setShader(new LinearGradient(
                    0, shadowTop, 0, shadowTop + shadowHeight,
                    0x37000000, 0x03000000, Shader.TileMode.CLAMP
            ));
        }
    }
}
