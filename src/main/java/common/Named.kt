/*
 * Declares a single name property for implementers to expose.
 */
package common

interface Named<R> {
    val name: String
}
