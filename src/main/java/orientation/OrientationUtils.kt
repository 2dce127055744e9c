/*
 * Rounds degrees to the nearest right angle and wraps 360 to 0.
 */
package orientation

@Suppress("MagicNumber")
object OrientationUtils {
    fun normalizeToRightAngle(degrees: Int): Int {
        return when {
            // A remainder of exactly 45 rounds down: 45 becomes 0, 46 becomes 90, and 350 becomes
            // 360 and then 0.
            degrees % 90 > 45 -> (degrees / 90 + 1) * 90
            else -> (degrees / 90) * 90
        } % 360
    }
}
