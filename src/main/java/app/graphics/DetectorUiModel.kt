/*
 * Gauge side values plus debug text for one detector result.
 */
package app.graphics

data class DetectorUiModel(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val debugInfo: String
)
