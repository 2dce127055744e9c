/*
 * Integer range that delegates ClosedRange checks to IntRange and counts as fixed when min equals
 * max.
 */
package app.camera2

data class FpsRange(val min: Int, val max: Int) : ClosedRange<Int> by IntRange(min, max), ParameterValue {
    val isFixed: Boolean
        get() = max == min
}
