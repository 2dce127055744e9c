/*
 * Lays out and draws the fragments of a document number on a canvas. addNumber measures every
 * fragment with the shared text paint, splits whatever is left of a fixed maximum width into equal
 * gaps, and appends one positioned TextLabel per fragment to textItems. draw then paints every
 * stored label with that same paint, so labels stay until the instance is discarded.
 */
package app.draw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.divider.ColorResources
import app.divider.DividerResIds
import app.calsalin.CanvasDrawer
import app.calsalin.TextLabel
import app.util.DisplayUtils
import pn.NumberParts

/**
 * Отрисовывает весь текст номера документа
 */
class NumberTextRenderer(context: Context) : CanvasDrawer {
  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val textItems = mutableListOf<TextLabel>()
  /**
   * Width budget the fragments and their gaps are spread across.
   */
  private val maxWidth = DisplayUtils.dpToPxCeil(140f).toFloat()
  private val offset = DisplayUtils.dpToPxCeil(32f).toFloat()
  private val baseline = DisplayUtils.dpToPxCeil(28f).toFloat()

  init {
    with(textPaint) {
      style = Paint.Style.FILL_AND_STROKE
      color = ContextCompat.getColor(context, ColorResources.textColor)
      typeface = ResourcesCompat.getFont(context, DividerResIds.dividerBottomResId)
      textSize = DisplayUtils.spToPx(20f)
    }
  }

  override fun draw(canvas: Canvas) {
    textItems.forEach { item ->
      canvas.drawText(item.text, item.startX, item.baseline, textPaint)
    }
  }

  fun addNumber(number: NumberParts) {
    val fragments = number.parts
    val columnLayout = measureNumber(number)
    var currentX = 0f
    fragments.forEachIndexed { index, text ->
      currentX = if (index == 0) {
        // The first fragment starts one gap after the fixed left offset.
        offset + columnLayout.spacing
      } else {
        // Each later fragment starts one gap after the endX of the label at index - 1 in
        // textItems.
        textItems[index - 1].endX + columnLayout.spacing
      }

      textItems.add(TextLabel(text, currentX, baseline, columnLayout.lengths[index]))
    }
  }

  /**
   * Returns each fragment's width in order, together with the gap.
   */
  private fun measureNumber(number: NumberParts): ColumnLayout {
    val fragments = number.parts

    val symbolLengths = Array<Float>(size = fragments.size) { 0f }
    val totalLength = fragments.foldIndexed(0f) { index, acc, symbol ->
      val symbolWidth = textPaint.measureText(symbol).also {
        symbolLengths[index] = it
      }
      acc + symbolWidth
    }
    // Leftover width is split into fragments.size + 1 equal gaps, one before, between and after
    // the fragments. For example, a 140 px maxWidth with widths 30, 40 and 30 leaves 40, and 40 /
    // 4 gives a gap of 10. Text wider than maxWidth makes the gap negative.
    val space = (maxWidth - totalLength) / (fragments.size + 1)

    return ColumnLayout(symbolLengths, space)
  }
}
