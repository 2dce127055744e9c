/*
 * Builds tab-indented text lines that end with the platform line separator, for single values and
 * for sets.
 */
package app.camera.params

val lineSeparator = System.getProperty("line.separator")

fun indentValue(value: Any?): String =
    "\t\t${value ?: "null"}$lineSeparator"

fun Set<*>.joinLines(): String {
    val result = StringBuilder()
    val rawItems = map { item -> "$lineSeparator\t\t$item" }
    // Appending the list uses its toString, so the output is bracketed and comma-separated, for
    // example "[" + separator + "\t\ta, " + separator + "\t\tb]" followed by one more separator.
    return result.append(rawItems).append(lineSeparator).toString()
}
