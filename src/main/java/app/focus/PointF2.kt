/*
 * Immutable float x/y pair compared by value, printed as PointF(x=…, y=…).
 */
package app.focus

data class PointF2(
        val x: Float,
        val y: Float
) {
    override fun toString() = "PointF(x=$x, y=$y)"
}
