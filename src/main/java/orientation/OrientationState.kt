/*
 * Pairs the device and screen orientations; data-class equality drives change detection.
 */
package orientation

data class OrientationState(
    val deviceOrientation: Orientation,
    val screenOrientation: Orientation
)
