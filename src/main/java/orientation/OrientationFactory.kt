/*
 * Maps an exact degree value to an Orientation constant. Both 0 and 360 become Degrees0, and any
 * value other than the four right angles or 360 throws IllegalArgumentException.
 */
package orientation

object OrientationFactory {

    fun fromDegrees(degrees: Int): Orientation {
        return when (degrees) {
            0, 360 -> Orientation.Portrait.Degrees0
            90 -> Orientation.Landscape.Degrees90
            180 -> Orientation.Portrait.Degrees180
            270 -> Orientation.Landscape.Degrees270
            else -> throw IllegalArgumentException("Cannot convert $degrees to absolute Orientation.")
        }
    }
}
