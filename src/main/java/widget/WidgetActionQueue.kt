/*
 * Each apply runs the init action, then the pending updates in insertion order, then clears them.
 * The init action repeats on every apply, and adding the same update instance twice runs it once.
 */
package widget

class WidgetActionQueue<WIDGET : Widget>: WidgetActionHost<WIDGET>, WidgetAction<WIDGET> {
    private var initAction: WidgetAction<WIDGET>? = null
    private val updates = LinkedHashSet<WidgetAction<WIDGET>>()

    override fun setInitAction(initAction: WidgetAction<WIDGET>) {
        this.initAction = initAction
    }

    override fun addUpdate(update: WidgetAction<WIDGET>) {
        updates.add(update)
    }

    override fun apply(widget: WIDGET) {
        initAction?.apply(widget)
        updates.forEach { it.apply(widget) }
        updates.clear()
    }
}
