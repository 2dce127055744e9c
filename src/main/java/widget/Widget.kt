package widget

/**
 * Marks a view-side object that presenters drive; widgets are created by a [WidgetFactory] and
 * changed through [WidgetAction]s.
 */
interface Widget
