/*
 * A NestedScrollView that lets a nested scrolling child under the finger decide whether vertical
 * scrolling is possible. After the first layout it walks its view tree once and records each
 * descendant that is a NestedScrollingChild, without descending into those descendants. On each
 * intercepted touch it picks the first recorded child whose visible rect contains the touch point,
 * and canScrollVertically then answers for that child rather than for this view.
 */
package com.norlavia.android.alrevio.widget.picker.range

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.NestedScrollingChild as v0_2
import androidx.core.widget.NestedScrollView

class MultiNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private val visibleRect = Rect()
    /**
     * Null until the first onLayout and filled only once, so nested scrolling children added later
     * are never collected.
     */
    private var nestedViews: MutableList<View>? = null
    private var touchTarget: View? = null

    private fun collectNestedViews(view: View) {
        // Recursion stops at a nested scrolling child, so scrolling views nested inside it are not
        // recorded.
        if (isNestedScrollChild(view)) {
            nestedViews!!.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                collectNestedViews(child)
            }
        }
    }

    private fun collectChildNestedViews() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            collectNestedViews(child)
        }
    }

    private fun isNestedScrollChild(view: View): Boolean = view is v0_2

    override fun canScrollVertically(direction: Int): Boolean {
        val target = touchTarget
        return if (target != null) {
            target.canScrollVertically(direction)
        } else {
            super.canScrollVertically(direction)
        }
    }

    // Remembers the nested scrolling child under the touch so scroll checks go to it
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Cleared first so that a touch outside every recorded child falls back to this view's own
        // scroll check.
        touchTarget = null
        val children: List<View>? = nestedViews
        if (children != null) {
            for (child in children) {
                child.getGlobalVisibleRect(visibleRect)
                // Uses raw touch coordinates because the rect comes from getGlobalVisibleRect and
                // so is not in this view's local coordinates.
                if (visibleRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    touchTarget = child
                    break
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (nestedViews == null) {
            nestedViews = ArrayList()
            collectChildNestedViews()
        }
    }

}
