/*
 * Lays out the number on two lines. The first part is centred at the top, the last part is drawn
 * at the bottom left, and the region symbol sits further right on that same bottom line. Any parts
 * between the first and last are not laid out.
 */
package app.meltanor

import android.content.Context
import app.calsalin.TextLabel
import app.util.DisplayUtils.dpToPxCeil
import app.util.DisplayUtils.spToPx

class TwoPartMeltaNor(context: Context) : MeltaNorDrawer(context) {
    private val textTopY = dpToPxCeil(32f).toFloat()

    private val totalWidth = dpToPxCeil(96f).toFloat()
    private val partX = dpToPxCeil(55f).toFloat()
    private val partY = dpToPxCeil(72f).toFloat()
    private val padding = dpToPxCeil(8f).toFloat()

    init {
        // Raises the symbol paint to 31sp, the same size as the main text, so the symbol is no
        // smaller here.
        smallPaint.textSize = spToPx(31f)
    }

    override fun layoutParts(parts: List<String>): List<TextLabel> {
        val result = mutableListOf<TextLabel>()

        // For example, with a total width of 96 and a part 40 wide, the part starts at 48 - 20 =
        // 28. With a single part, that one part is both first and last, so it is added twice.
        parts.firstOrNull()?.let { part ->
            val partLength = mainPaint.measureText(part)
            val partX = totalWidth / 2 - partLength / 2

            result += TextLabel(part, partX, textTopY, partLength)
        }
        parts.lastOrNull()?.let { part ->
            result += TextLabel(part, padding, partY, 0f)
        }

        return result
    }

    override fun layoutPart(part: String): TextLabel {
        return TextLabel(part, partX, partY, 0f)
    }
}
