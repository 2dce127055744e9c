/*
 * Combines two orientations into a relative orientation by adding or subtracting their degree
 * values modulo 360, with a different formula when the image is mirrored. Each result is passed to
 * OrientationFactory.fromDegrees, which accepts only 0, 90, 180, 270 or 360 and throws on anything
 * else.
 */
package orientation

@Suppress("MagicNumber")
object OrientationCalculator {
    /**
     * Rotation of the camera image relative to the screen.
     */
    fun screenRelativeOrientation(
        screenOrientation: Orientation,
        cameraOrientation: Orientation,
        mirrored: Boolean
    ): Orientation {
        val screenDegrees = screenOrientation.degrees
        val cameraDegrees = cameraOrientation.degrees
        // Unmirrored example: camera 90 and screen 270 give (90 - 270 + 360) % 360 = 180.
        val relativeOrientation = if (mirrored) {
            // Mirrored example: camera 90 and screen 0 give 360 - 90 = 270, but a sum divisible by
            // 360 yields 360 here.
            360 - (cameraDegrees + screenDegrees) % 360
        } else {
            (cameraDegrees - screenDegrees + 360) % 360
        }
        // This final % 360 turns the mirrored branch's 360 back into 0.
        return OrientationFactory.fromDegrees(relativeOrientation % 360)
    }

    /**
     * @see screenRelativeOrientation
     *
     */
    fun deviceRelativeOrientation(
        deviceOrientation: Orientation,
        cameraOrientation: Orientation,
        mirrored: Boolean
    ): Orientation {
        val deviceDegrees = deviceOrientation.degrees
        val cameraDegrees = (cameraOrientation.degrees)
        val relativeOrientation = if (mirrored) {
            val difference = (cameraDegrees - deviceDegrees + 360) % 360
            // A difference of 0 gives 360, which fromDegrees accepts as Degrees0.
            360 - difference
        } else {
            // Example: device 90 and camera 90 give 360 - 180 = 180.
            360 - (cameraDegrees + deviceDegrees) % 360
        }
        return OrientationFactory.fromDegrees(relativeOrientation)
    }

    fun inverseRelativeOrientation(
        screenOrientation: Orientation,
        cameraOrientation: Orientation,
        mirrored: Boolean
    ): Orientation {
        val direction = if (mirrored) -1 else 1
        val relativeOrientation =
            (720 + direction * screenOrientation.degrees - cameraOrientation.degrees) % 360
        return OrientationFactory.fromDegrees(relativeOrientation)
    }
}
