package widget

/**
 * One operation applied to a widget of the given type.
 */
interface WidgetAction<WIDGET : Widget> {
    fun apply(widget: WIDGET)
}
