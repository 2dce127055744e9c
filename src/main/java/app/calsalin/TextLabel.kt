package app.calsalin

class TextLabel(
    val text: String,
    val startX: Float,
    val baseline: Float,
    private val gap: Float
) {

    /**
     * This is startX plus gap, not the measured width of the text.
     */
    val width: Float
        get() = startX + gap
}
