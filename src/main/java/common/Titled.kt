/*
 * Adds a title string on top of whatever Described requires.
 */
package common

interface Titled<T> : Described {
    val title: String
}
