/*
 * Small numeric helpers for taking the larger or smaller of two values, clamping, and building
 * progressions and ranges.
 */
package app.ranges

/**
 * On a tie the first argument is returned.
 */
fun maxOf(a: Int, b: Int): Int {
    return if (a >= b) a else b
}

fun maxOf(a: Long, b: Long): Long {
    return if (a >= b) a else b
}

fun minOf(a: Int, b: Int): Int {
    return if (a <= b) a else b
}

fun minOf(a: Long, b: Long): Long {
    return if (a <= b) a else b
}

fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An inverted bound pair throws; otherwise 15.coerceIn(0, 10) gives 10 and -3.coerceIn(0, 10)
    // gives 0.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return when {
        this < minimumValue -> minimumValue
        this > maximumValue -> maximumValue
        else -> this
    }
}

fun Int.downTo(to: Int): IntProgression {
    // Counts down one at a time, so 5.downTo(1) covers 5, 4, 3, 2, 1.
    return IntProgression.create(this, to, -1)
}

fun IntProgression.step(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // Keeps the direction of the receiver's step and replaces only its size, so
    // 10.downTo(1).step(3) uses -3.
    return IntProgression.create(firstElement(), lastElement(), if (stepValue() > 0) step else -step)
}

fun Int.until(to: Int): IntRange {
    // When to is Int.MIN_VALUE, to - 1 would overflow, so the empty range is returned; otherwise
    // 0.until(3) gives 0..2.
    if (to <= Int.MIN_VALUE) return IntRange.empty
    return IntRange(this, to - 1)
}
