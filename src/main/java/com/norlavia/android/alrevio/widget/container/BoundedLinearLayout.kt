/*
 * A LinearLayout that caps its measured width and height at maximums read from XML attributes. The
 * caps are read once in the constructor, and onMeasure applies them by shrinking the incoming
 * measure specs before the normal LinearLayout measurement runs.
 */
package com.norlavia.android.alrevio.widget.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import resources.Styleable

class BoundedLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Maximum in pixels; 0, the default when the attribute is absent, means no cap on this axis.
     */
    private val maxWidth: Int
    private val maxHeight: Int

    init {
        context.obtainStyledAttributes(attrs, Styleable.BoundedLinearLayout).apply {
            maxWidth = getDimensionPixelSize(Styleable.BoundedLinearLayout_maxWidth, 0)
            maxHeight = getDimensionPixelSize(Styleable.BoundedLinearLayout_maxHeight, 0)

            // Returns the TypedArray for reuse, so both values must be read before this call.
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        val sizeWidth = MeasureSpec.getSize(widthSpec)
        if (maxWidth > 0 && maxWidth < sizeWidth) {
            val modeWidth = MeasureSpec.getMode(widthSpec)
            // The parent's mode is kept, so an EXACTLY 800px spec with maxWidth 600 becomes
            // EXACTLY 600, while a spec of size 0 is never reduced.
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, modeWidth)
        }
        var heightSpec = heightMeasureSpec
        val sizeHeight = MeasureSpec.getSize(heightSpec)
        if (maxHeight > 0 && maxHeight < sizeHeight) {
            val modeHeight = MeasureSpec.getMode(heightSpec)
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, modeHeight)
        }
        super.onMeasure(widthSpec, heightSpec)
    }

}
