/*
 * Supplies one label string, and can be written as a lambda.
 */
package app.hooks

fun interface LabelProvider {

    fun getLabel(): String
}
