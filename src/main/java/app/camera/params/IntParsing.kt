/*
 * Parses strings to Ints, trimming whitespace first, so " 42 " gives 42; entries that are not
 * valid Ints, such as "4.2", are left out.
 */
package app.camera.params

fun List<String>.parseIntegers(): List<Int> =
    mapNotNull {
        try {
            it.trim().toInt()
        } catch (e: NumberFormatException) {
            null
        }
    }
