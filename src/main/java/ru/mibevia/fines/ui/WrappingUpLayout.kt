/*
 * Lays children out left to right in rows and stacks the rows so that the first row filled ends up
 * at the bottom. onMeasure measures each child, groups child indices into Row ranges, writes x and
 * y into each child's LayoutParams and sums the row heights into its own height. onLayout only
 * places children at those stored coordinates, so it relies on onMeasure having run first.
 */
package ru.mibevia.fines.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import widget.R

class WrappingUpLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : ViewGroup(context, attrs) {

    /**
     * Rebuilt on every measure pass; a row's index in this list is its row number.
     */
    private val rows = ArrayList<Row>()
    /**
     * Children whose id is listed here always start a new row, whatever their width.
     */
    private val alwaysFitIds: ArrayList<Int> = ArrayList()
    private val centerVertically: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.WrappingUpLayout)
        try {
            // Defaults to false; the typed array is recycled even if reading fails.
            centerVertically = a.getBoolean(R.styleable.WrappingUpLayout_centerVertically, false)
        } finally {
            a.recycle()
        }
    }

    /**
     * Sums the heights of all rows after the given one. With heights 10, 20 and 30, row 0 gets 50,
     * row 1 gets 30 and row 2 gets 0, so the last row sits at the top.
     */
    private fun computeRowOffset(row: Int): Int {
        val cnt = rows.size - 1 - row
        return rows.takeLast(cnt).sumBy { it.height }
    }

    /**
     * True means the child opens a new row: either its id is in alwaysFitIds, or its width plus
     * the current row width reaches the available width, with equality counting.
     */
    private fun fitsInRow(view: View, availableWidth: Int, currentRowWidth: Int): Boolean {
        return alwaysFitIds.contains(view.id) || availableWidth <= (view.measuredWidth + currentRowWidth)
    }

    /**
     * An existing row keeps its start and is extended to end at childIndex with the new height; a
     * missing rowNum appends a row holding only that child.
     */
    private fun updateRow(rowNum: Int, childIndex: Int, rowHeight: Int) {
        var row = rows.getOrNull(rowNum)
        if (row != null) {
            row.height = rowHeight
            row.end = childIndex
            rows[rowNum] = row
        } else {
            row = Row(childIndex, childIndex, rowHeight)
            rows.add(row)
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p.width, p.height)
    }

    fun addAlwaysFitId(id: Int) {
        alwaysFitIds += id
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0..childCount) {
            val child = getChildAt(i) ?: continue
            val lp = child.layoutParams as LayoutParams

            val left = lp.x
            val top = lp.y
            val right = lp.x + child.measuredWidth
            val bottom = lp.y + child.measuredHeight
            child.layout(left, top, right, bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the right padding is subtracted, and x positions start at 0.
        val measuredAvailableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingRight
        rows.clear()

        // Step 1. Calculate row numbers
        var currentRowWidth = 0
        var maximumRowWidth = 0
        var rowHeight = 0
        var rowNum = 0

        for (i in 0..childCount) {
            val child = getChildAt(i) ?: continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val lp = child.layoutParams as LayoutParams
            // Example with available width 100 and widths 40, 50 and 30: the first two give false
            // and share row 0 at x 0 and 40, where updateRow creates row 0 for the first child.
            // The third gives true (120 >= 100) and opens row 1 at x 0.
            if (fitsInRow(child, measuredAvailableWidth, currentRowWidth)) {
                rowNum = rows.size
                lp.x = 0
                rowHeight = child.measuredHeight
                currentRowWidth = child.measuredWidth
                updateRow(rowNum, i, rowHeight)
                maximumRowWidth = maximumRowWidth.coerceAtLeast(currentRowWidth)
            } else {
                // continue in same row
                lp.x = currentRowWidth
                val childHeight = child.measuredHeight
                rowHeight = rowHeight.coerceAtLeast(childHeight)
                currentRowWidth += child.measuredWidth
                // The row width is capped at the available width, which also caps maxWidth.
                currentRowWidth = currentRowWidth.coerceAtMost(measuredAvailableWidth)
                maximumRowWidth = maximumRowWidth.coerceAtLeast(currentRowWidth)
                updateRow(rowNum, i, rowHeight)
            }
        }

        val maxWidth = maximumRowWidth.coerceAtLeast(currentRowWidth)

        // Step 2. Calculate max height
        var maxHeight = 0
        for (row in rows) {
            maxHeight += row.height
        }

        // Step 3. Positioning
        for (i in rows.size - 1 downTo 0) {
            val row = rows[i]
            for (j in row.start..row.end) {
                val child = getChildAt(j)
                val lp = child.layoutParams as LayoutParams
                val rowOffset = computeRowOffset(i)
                // Halves use integer division: a 20-high child in a 50-high row gets y = offset +
                // 25 - 10.
                if (centerVertically && child.measuredHeight < row.height) {
                    lp.y = rowOffset + row.height / 2 - child.measuredHeight / 2
                } else {
                    lp.y = rowOffset
                }
            }
        }

        // resolveSize lets an EXACTLY spec replace the summed sizes and an AT_MOST spec cap them.
        setMeasuredDimension(
                View.resolveSize(maxWidth, widthMeasureSpec),
                View.resolveSize(maxHeight, heightMeasureSpec)
        )
    }

    /**
     * Carries the offsets that onMeasure computes and onLayout reads; converting other params
     * keeps only their width and height.
     */
    class LayoutParams : ViewGroup.LayoutParams {
        var x: Int = 0
        var y: Int = 0
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(w: Int, h: Int) : super(w, h)
    }

    private class Row(var start: Int, var end: Int, var height: Int)
}
