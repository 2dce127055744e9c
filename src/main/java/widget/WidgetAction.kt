/*
 * Single operation applied to a widget, usable as a lambda.
 */
package widget

fun interface WidgetAction<WIDGET : Widget> {
    fun apply(widget: WIDGET)
}
