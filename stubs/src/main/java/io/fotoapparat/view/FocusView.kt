// Stand-in for Fotoapparat's FocusView (io.fotoapparat, not served by Maven Central): the layer
// above the preview. The stand-in engine does no tap-to-focus; a pinch on it reports the scale
// factor of each step to the scale listener.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

class FocusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var scaleListener: ((Float) -> Unit)? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleListener?.invoke(detector.scaleFactor)
            return true
        }
    })

    fun setScaleListener(listener: (Float) -> Unit) {
        scaleListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        return scaleListener != null || super.onTouchEvent(event)
    }
}
