/*
 * Iterator that steps from first toward last by step and yields last as its final value.
 */
package app.ranges

import java.util.NoSuchElementException

import app.collections.IntIterator

class RangeIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val last: Int = last.toInt()
    /**
     * With a positive step the iteration is empty when first exceeds last; with a negative step it
     * is empty when first is below last.
     */
    private var nextExists = if (step > 0) first <= last.toInt() else first >= last.toInt()
    private var next = if (nextExists) first else last.toInt()

    override fun hasNext(): Boolean = nextExists
    override fun nextInt(): Int {
        val value = next
        // On reaching last it clears nextExists instead of adding step, so a later call throws.
        if (value == last) {
            if (!nextExists) throw NoSuchElementException()
            nextExists = false
        } else {
            next += step
        }
        return value.toInt()
    }
}
