/*
 * Places children left to right and wraps to a new row when the next child would pass the right
 * edge. onMeasure measures each child, stores its position in that child's LayoutParams and sizes
 * the group from the widest row and total height. onLayout only reads those stored positions, so
 * it needs onMeasure to have run first.
 */
package ru.mibevia.fines.fines.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import resources.R

class FlowLayout(
        context: Context,
        attrs: AttributeSet?
) : ViewGroup(context, attrs) {

    /**
     * Pixel gaps within a row and between rows, 0 when the attribute is absent.
     */
    private var horizontalSpacing: Int
    private var verticalSpacing: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout)
        // recycle sits in finally so the TypedArray is released even if a read throws.
        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0)
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0)
        } finally {
            a.recycle()
        }
    }

    override fun generateDefaultLayoutParams() =
            LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )

    /**
     * These overrides give every child FlowLayout.LayoutParams, which the casts below need.
     */
    override fun generateLayoutParams(attrs: AttributeSet) =
            FlowLayout.LayoutParams(context, attrs)

    override fun generateLayoutParams(params: ViewGroup.LayoutParams) =
            FlowLayout.LayoutParams(params.width, params.height)

    override fun onLayout(
            changed: Boolean,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        for (i in 0..childCount) {
            getChildAt(i)?.apply {
                val lp = layoutParams as LayoutParams
                layout(lp.left, lp.top, lp.left + measuredWidth, lp.top + measuredHeight)
            }
        }
    }

    override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int
    ) {
        // Example: size 300, padding 10, horizontalSpacing 8, verticalSpacing 6, three children
        // 100×40. Width is 290; the first two go at left 10 and 118, and the third would end at
        // 326, so it wraps to top 56 and left 10. The result is width 228 and height 106.
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingRight

        var height = paddingTop
        var currentWidth = paddingLeft
        var currentHeight = 0

        var newLine = false
        var spacing = 0

        var biggestInLineWidth = 0

        for (i in 0..childCount) {
            getChildAt(i)?.also { child ->
                measureChild(child, widthMeasureSpec, heightMeasureSpec)

                val lp = child.layoutParams as LayoutParams
                spacing = horizontalSpacing
                // Child does not fit into the rest of the line: move it to the next one.
                if (child.measuredWidth + currentWidth > width) {
                    height += currentHeight + verticalSpacing

                    lp.top = height
                    newLine = true
                    biggestInLineWidth = Math.max(biggestInLineWidth, currentWidth - spacing)
                    currentWidth = paddingLeft
                    currentHeight = 0
                } else {
                    newLine = false
                    lp.top = height
                }

                lp.left = currentWidth

                currentWidth += child.measuredWidth + spacing

                currentHeight = Math.max(currentHeight, child.measuredHeight)
            }
        }

        // Adds the open last row, including a row that the last child started.
        height += currentHeight
        // Subtracting spacing drops the gap after a row's last child; widths already include
        // paddingLeft.
        biggestInLineWidth = Math.max(biggestInLineWidth, currentWidth - spacing)

        val maxWidth = biggestInLineWidth + paddingRight
        val maxHeight = height + paddingBottom

        // resolveSize keeps the wanted size unless the spec is EXACTLY or a smaller AT_MOST limit.
        setMeasuredDimension(
                View.resolveSize(maxWidth, widthMeasureSpec),
                View.resolveSize(maxHeight, heightMeasureSpec)
        )
    }

    class LayoutParams : ViewGroup.LayoutParams {

        var left: Int = 0
        var top: Int = 0

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        constructor(w: Int, h: Int) : super(w, h)
    }
}
