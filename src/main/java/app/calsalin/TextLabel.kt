package app.calsalin

class TextLabel(
    val text: String,
    val startX: Float,
    val baseline: Float,
    private val gap: Float
) {

    /**
     * Where the label ends: startX plus gap, not the measured width of the text.
     */
    val endX: Float
        get() = startX + gap
}
