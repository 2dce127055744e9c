/*
 * Drives the topline bar's visibility and height. Both animated paths go through animateHeight,
 * which runs a 300 ms HeightAnimation. Each frame, that animation writes the bar's layout height
 * from a function of the interpolated time. showToplineInstant sets the full height directly. The
 * full height is the topline_height dimension in pixels.
 */
package survey

import android.content.res.Resources
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.TextView
import documents.R
import topline.Topline
import widget.Widget

class ToplineWidget(
        private val toplineView: View,
        private val toplineTitle: TextView,
        resources: Resources
) : Widget {

    private val toplineHeight: Int = resources.getDimensionPixelSize(R.dimen.topline_height)

    fun setOnToplineClick(listener: () -> Unit) {
        toplineView.setOnClickListener { v -> onToplineClicked(listener, v) }
    }

    private fun onToplineClicked(listener: () -> Unit, v: View?) {
        listener()
    }

    // Collapses the topline after a delay and hides it once fully collapsed
    fun hideToplineAnimated() {
        // With a 500 ms start offset and a toplineHeight of 120 px, at time 0.25 the height is 120
        // - 30 = 90 px; at exactly 1 the view becomes GONE with height 0.
        animateHeight({ it.startOffset = 500 }) {
            when (it) {
                1f -> {
                    toplineView.visibility = View.GONE
                    0f
                }
                else -> {
                    toplineHeight - toplineHeight * it
                }
            }
        }
    }

    private fun animateHeight(onAnimation: ((Animation) -> Unit)?, heightTransformation: (Float) -> Float) {
        val animation = HeightAnimation(heightTransformation)
        animation.duration = 300
        // The customizer runs before startAnimation so settings such as the start offset apply to
        // this run.
        onAnimation?.invoke(animation)
        toplineView.startAnimation(animation)
    }

    fun showToplineAnimated(topline: Topline) {
        toplineTitle.text = topline.title
        toplineView.visibility = View.VISIBLE
        // Grows from 0 to full height, for example 60 px at time 0.5 for a 120 px bar.
        animateHeight(null) { f -> toplineHeight * f }
    }

    fun showToplineInstant(topline: Topline) {
        toplineTitle.text = topline.title
        toplineView.visibility = View.VISIBLE
        toplineView.layoutParams.height = toplineHeight
        toplineView.requestLayout()
    }

    private inner class HeightAnimation constructor(private val heightTransformation: (Float) -> Float) : Animation() {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            toplineView.layoutParams.height = heightTransformation(interpolatedTime).toInt()
            toplineView.requestLayout()
        }

        /**
         * Tells the framework that this animation changes the view's bounds.
         */
        override fun willChangeBounds() = true

    }

}
