/*
 * Lays out the number's remaining parts in one row that spans a fixed total width, and places the
 * region symbol at a fixed point. measureParts works out each part's width and one shared gap.
 * layoutParts then moves left to right, placing each label one gap after the previous label's end.
 */
package app.meltanor

import android.content.Context
import app.calsalin.TextLabel
import app.util.DisplayUtils.dpToPxCeil

class SpacedMeltaNor(context: Context) : MeltaNorDrawer(context) {
    private val totalWidth = dpToPxCeil(112f).toFloat()
    private val startX = dpToPxCeil(3f).toFloat()
    private val partY = dpToPxCeil(31f).toFloat()

    private val singlePartX = dpToPxCeil(119f).toFloat()
    private val singlePartY = dpToPxCeil(23f).toFloat()

    /**
     * With n parts the leftover width is split into n + 1 gaps. For example, at density 1 with
     * parts 20, 30 and 20 px wide, the spacing is (112 - 70) / 4 = 10.5. An empty list gives the
     * whole width as the spacing.
     */
    private fun measureParts(parts: List<String>): PartWidths {
        val partWidths = Array(parts.size) { 0f }
        var totalPartWidth = 0f
        parts.forEachIndexed { index, part ->
            val partWidth = mainPaint.measureText(part)
            partWidths[index] = partWidth
            totalPartWidth += partWidth
        }

        // the free width is split into equal gaps around the parts
        val spacing: Float = (totalWidth - totalPartWidth) / (parts.size + 1)
        return PartWidths(partWidths, spacing)
    }

    override fun layoutParts(parts: List<String>): List<TextLabel> {
        val partWidths = measureParts(parts)

        val result = mutableListOf<TextLabel>()

        var currentX: Float
        // The first label begins at startX + spacing. Each later label begins at the previous
        // label's endX + spacing, so the labels depend on the order in which result is filled.
        parts.forEachIndexed { index, part ->
            currentX = if (index == 0) {
                startX
            } else {
                result[index - 1].endX
            }

            currentX += partWidths.spacing
            result += TextLabel(part, currentX, partY, partWidths.widths[index])
        }

        return result
    }

    /**
     * The region symbol always sits at the same fixed coordinates and is given zero width.
     */
    override fun layoutPart(part: String): TextLabel {
        return TextLabel(part, singlePartX, singlePartY, 0f)
    }
}
