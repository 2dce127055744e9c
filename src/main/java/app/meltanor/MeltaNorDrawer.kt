package app.meltanor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.divider.ColorResources
import app.divider.DividerResIds
import app.calsalin.CanvasDrawer
import app.calsalin.TextLabel
import pn.NumberParts
import app.util.DisplayUtils.spToPx

abstract class MeltaNorDrawer(context: Context) : CanvasDrawer {
    protected val mainPaint: Paint
    protected val smallPaint: Paint
    private val parts = mutableListOf<TextLabel>()
    private lateinit var meltaNor: TextLabel

    init {
        mainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL_AND_STROKE
            color = ContextCompat.getColor(context, ColorResources.textColor)
            typeface = ResourcesCompat.getFont(context, DividerResIds.dividerResId)
            textSize = spToPx(31f)
        }
        // Copies mainPaint's colour, font and style; only the text size differs.
        smallPaint = Paint(mainPaint).apply {
            textSize = spToPx(24f)
        }
    }

    /**
     * bindNumber must run first, since draw reads the lateinit meltaNor.
     */
    override fun draw(canvas: Canvas) {
        parts.forEach { part ->
            canvas.drawText(part.text, part.startX, part.baseline, mainPaint)
        }

        // Drawn last, so the region symbol lies over the other parts.
        canvas.drawText(meltaNor.text, meltaNor.startX, meltaNor.baseline, smallPaint)
    }

    open fun bindNumber(number: NumberParts) {
        // the first part is the region symbol, the rest are laid out by the subclass
        meltaNor = layoutPart(number.parts.first())
        // Earlier labels are cleared, so a second bind replaces them.
        parts.clear()
        parts.addAll(layoutParts(number.parts.drop(1)))
    }

    abstract fun layoutParts(parts: List<String>): List<TextLabel>

    abstract fun layoutPart(part: String): TextLabel
}
