/*
 * Receives one init action and any number of updates.
 */
package widget

interface WidgetActionHost<WIDGET : Widget> {
    fun setInitAction(initAction: WidgetAction<WIDGET>)
    fun addUpdate(update: WidgetAction<WIDGET>)
}
