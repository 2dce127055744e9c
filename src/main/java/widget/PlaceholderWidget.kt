/*
 * Private constructor; get always returns the one shared instance.
 */
package widget

class PlaceholderWidget private constructor() : Widget {
    companion object {
        private val instance = PlaceholderWidget()

        fun get(): PlaceholderWidget = instance
    }
}
