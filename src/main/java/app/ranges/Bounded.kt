/*
 * Contract for a range with comparable first and last endpoints and a membership test.
 */
package app.ranges

interface Bounded<T : Comparable<T>> {
    val first: T
    val last: T
    fun contains(value: T): Boolean
}
