/*
 * Stacks a camera preview, a gauge overlay, a GL surface and a debug text label in one frame
 * layout. The pipeline installs the GL renderer, sets the preview size and forwards pause and
 * resume, and each result updates the label and the gauge's tilts. On every layout the gauge is
 * scaled so an image of imageWidth by imageHeight fits inside the view, less the padding on each
 * side. Padding and image size come from XML attributes and can be changed later; each change
 * requests a new layout.
 */
package app.graphics

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Rect
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import io.fotoapparat.view.CameraRenderer
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView
import render.FrameRenderer
import vision.R
import widget.Widget

class DetectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), Widget {
    val cameraRenderer: CameraRenderer
        get() = cameraView

    private val cameraView: CameraView
    private val frameView: GaugeView

    val frameRect: Rect
        get() = frameView.frameRect

    private val glView: GLSurfaceView
    private val statusText: TextView

    val focusView: FocusView

    /**
     * Gauge padding in pixels per side, read from attributes with a 12dp default.
     */
    private var frameWidth: Int
    private var frameHeight: Int
    val frameHorizontalPadding: Int
        get() = frameWidth
    val frameVerticalPadding: Int
        get() = frameHeight

    /**
     * The default of 1 keeps the scale ratios finite when no image size attribute is given.
     */
    private var imageWidth: Int = 1
    private var imageHeight: Int = 1

    init {
        cameraView = CameraView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        addView(cameraView)

        focusView = FocusView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        cameraView.addView(focusView)

        frameView = GaugeView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }

        addView(frameView)

        glView = GLSurfaceView(context).apply {
            layoutParams = LayoutParams(1, 1).apply {
                gravity = Gravity.CENTER
            }
            // GLSurfaceView needs the client version set before setRenderer, which comes later
            // through setDetectorFrameRenderer.
            setEGLContextClientVersion(2)
        }

        addView(glView)

        statusText = TextView(context).apply {
            setBackgroundColor(Color.WHITE)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            visibility = View.GONE
        }

        addView(statusText)

        // Attributes are read after the child views exist because frameHitMainSide goes straight
        // to the gauge.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.DetectorView, defStyleAttr, 0)
        frameWidth = a.getDimensionPx(R.styleable.DetectorView_frameHorizontalPadding)
        frameHeight = a.getDimensionPx(R.styleable.DetectorView_frameVerticalPadding)
        frameView.setHitMainSide(a.getFloat(R.styleable.DetectorView_frameHitMainSide, 1f))
        imageWidth = a.getInteger(R.styleable.DetectorView_imageWidth, 1)
        imageHeight = a.getInteger(R.styleable.DetectorView_imageHeight, 1)
        a.recycle()
    }

    /**
     * Fits the image into the padded area using the smaller ratio. For a 1080x1920 view, 36 px
     * padding and a 300x400 image: (1080-72)/300 = 3.36 and (1920-72)/400 = 4.62, so the gauge
     * gets scale 3.36 and width limits the fit.
     */
    private fun updateFrameScale(totalWidth: Int, totalHeight: Int) {
        val ratioWidth = (totalWidth - frameWidth * 2).toFloat() / imageWidth
        val ratioHeight = (totalHeight - frameHeight * 2).toFloat() / imageHeight
        val scale = minOf(ratioWidth, ratioHeight)

        frameView.setSize(imageWidth, imageHeight, scale)
    }

    private fun View.dpToPx(dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    ).toInt()

    /**
     * A missing dimension falls back to 12dp in pixels; the float result is truncated.
     */
    private fun TypedArray.getDimensionPx(index: Int): Int =
        getDimension(index, dpToPx(12).toFloat()).toInt()


    /**
     * With debug on, the GL surface takes the detector input size and the label shows; otherwise
     * the surface goes back to 1x1 and the label leaves the layout.
     */
    fun setPreviewSize(usePreview: Boolean, width: Int, height: Int) {
        if (usePreview) {
            glView.layoutParams.width = width
            glView.layoutParams.height = height
            statusText.visibility = View.VISIBLE
        } else {
            glView.layoutParams.width = 1
            glView.layoutParams.height = 1
            statusText.visibility = View.GONE
        }
    }

    fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height

        requestLayout()
    }

    /**
     * The scale is recomputed before the children are laid out, so the gauge uses the current
     * padding and image size.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        updateFrameScale(right - left, bottom - top)

        super.onLayout(changed, left, top, right, bottom)
    }


    fun onPause() {
        glView.onPause()
    }

    fun onResume() {
        glView.onResume()
    }

    fun setDetectorFrameRenderer(renderer: FrameRenderer) {
        glView.setRenderer(renderer)
    }

    fun setFrameHitMainSide(hitMainSide: Float) {
        frameView.setHitMainSide(hitMainSide)
    }

    fun setFrameVisible(visible: Boolean) {
        frameView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showResult(model: DetectorUiModel) {
        statusText.text = model.debugInfo
        // Sides go in left, right, top, bottom order, not the model's field order.
        frameView.setTilts(model.left, model.right, model.top, model.bottom)
        frameView.invalidate()
    }

    /**
     * A null argument keeps that padding unchanged.
     */
    fun setFramePadding(horizontal: Int?, vertical: Int?) {
        horizontal?.let { frameWidth = it }
        vertical?.let { frameHeight = it }

        requestLayout()
    }
}
