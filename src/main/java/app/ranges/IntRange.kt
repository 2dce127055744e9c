/*
 * Integer range with a step of one, built on IntProgression, that exposes its endpoints through
 * Bounded. Equality is by value, and every empty range counts as equal to every other one.
 */
package app.ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), Bounded<Int> {
    override val first: Int get() = firstElement()
    override fun contains(value: Int): Boolean = firstElement() <= value && value <= lastElement()
    override val last: Int get() = lastElement()

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            // Any two empty ranges are equal whatever their endpoints, so 5..2 equals 1..0;
            // non-empty ranges must match on both endpoints.
            return isEmpty() && other.isEmpty() ||
                    (firstElement() == other.firstElement() && lastElement() == other.lastElement())
        }
        return false
    }

    /**
     * Every empty range hashes to -1, which keeps hashing consistent with equals; 2..5 hashes to
     * 31*2+5 = 67.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * firstElement() + lastElement()).toInt()

    override fun isEmpty(): Boolean =
        firstElement() > lastElement()

    override fun toString(): String = "${firstElement()}..${lastElement()}"
    companion object {
        val empty: IntRange get() = EMPTY
        /**
         * This range is 1..0, which is empty because its first value exceeds its last.
         */
        private val EMPTY = IntRange(1, 0)
    }
}
