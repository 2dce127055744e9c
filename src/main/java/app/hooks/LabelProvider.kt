package app.hooks

/**
 * Single-method source of a String label; implementations decide its content.
 */
interface LabelProvider {

    fun getLabel(): String
}
