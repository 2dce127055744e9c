/*
 * Holds the detector's input size, image margins and a flag for showing debug info.
 */
package vision

data class DetectorConfig(
    val inputImageWidth: Int,
    val inputImageHeight: Int,
    val horizontalImageMargin: Int,
    val verticalImageMargin: Int,
    val needShowDebugInfo: Boolean
)
