/*
 * Exposes a document number as an ordered list of string parts.
 */
package pn

interface NumberParts {
    val parts: List<String>
}
