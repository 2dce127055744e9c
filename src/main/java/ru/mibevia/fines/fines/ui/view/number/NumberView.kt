/*
 * Shows a vehicle number as a plate. setDocumentNumber has DocumentIconFactory build a painter and
 * a PlateImage and sets the image's drawable as the background. From then on, onMeasure sizes the
 * view to that image and onDraw lets the painter draw over it. Before the first call, the view
 * measures as a plain View and draws only its default content.
 */
package ru.mibevia.fines.fines.ui.view.number

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.calsalin.CanvasDrawer
import app.calsalin.DocumentIconFactory
import pn.PlateImage
import vehicle.VehicleNumber

class NumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val resourceFactory = DocumentIconFactory(context)
    private lateinit var printer: CanvasDrawer
    private lateinit var documentBackground: PlateImage

    private val hasPrinter: Boolean
        get() = ::printer.isInitialized

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!hasPrinter) return

        printer.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!::documentBackground.isInitialized) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val desiredWidth = documentBackground.getWidth()
        val desiredHeight = documentBackground.getHeight()

        // resolveSize keeps the image size unless the parent's spec overrides it: a desired 300
        // gives 200 under AT_MOST 200, 500 under EXACTLY 500 and 300 under UNSPECIFIED.
        val width = View.resolveSize(desiredWidth, widthMeasureSpec)
        val height = View.resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    fun setDocumentNumber(documentNumber: VehicleNumber) {
        printer = resourceFactory.createPainter(documentNumber)
        documentBackground = resourceFactory.createIcon(documentNumber)
        background = documentBackground.getDrawable()
    }
}
