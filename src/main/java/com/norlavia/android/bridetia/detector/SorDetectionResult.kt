/*
 * Holds one detection outcome: a state plus focus, brightness, a private score, four box edges and
 * sharpness, all as Float. Equality and hashing cover every field, so two results match only when
 * all nine values are equal, while toString prints seven of them and omits state and sharpness.
 */
package com.norlavia.android.bridetia.detector

class SorDetectionResult(
    val detectionState: SorDetectionState,
    val focus: Float,
    val brightness: Float,
    private val score: Float,
    val left: Float,
    val right: Float,
    val top: Float,
    val bottom: Float,
    val sharpness: Float
) {

    override fun equals(other: Any?): Boolean {
        // The identity check lets an instance equal itself even if a field is NaN, which the Float
        // comparisons below would reject.
        if (this === other) return true
        if (other !is SorDetectionResult) return false

        if (detectionState != other.detectionState) return false
        if (focus != other.focus) return false
        if (brightness != other.brightness) return false
        if (score != other.score) return false
        if (left != other.left) return false
        if (right != other.right) return false
        if (top != other.top) return false
        if (bottom != other.bottom) return false
        if (sharpness != other.sharpness) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31, letting Int overflow wrap;
     * equal results therefore hash alike.
     */
    override fun hashCode(): Int {
        var result = detectionState.hashCode()
        result = 31 * result + focus.hashCode()
        result = 31 * result + brightness.hashCode()
        result = 31 * result + score.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + sharpness.hashCode()
        return result
    }

    /**
     * Each value uses five decimals in the default locale, so 0.5f prints as 0.50000 or 0,50000;
     * trimIndent strips the shared indent and blank edge lines.
     */
    override fun toString(): String {
        return """
            Focus: ${"%.5f".format(focus)}
            Score: ${"%.5f".format(score)}
            Brightness: ${"%.5f".format(brightness)}
            Left: ${"%.5f".format(left)}
            Right: ${"%.5f".format(right)}
            Top: ${"%.5f".format(top)}
            Bottom: ${"%.5f".format(bottom)}
            """.trimIndent()
    }

    enum class SorDetectionState {
        FRAME, FLIPPING, SOR
    }

}
