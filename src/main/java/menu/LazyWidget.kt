/*
 * Buffers widget actions until a widget is bound. While no widget is bound, updates are queued;
 * apply binds the widget, runs the init action and then replays the queue in insertion order. Once
 * a widget is bound, updates and a newly set init action run at once; unbind drops the widget so
 * later updates queue again.
 */
package menu

import widget.Widget
import widget.WidgetAction
import widget.WidgetActionHost

class LazyWidget<WIDGET : Widget> : WidgetActionHost<WIDGET>, WidgetAction<WIDGET> {

    private var widget: WIDGET? = null
    private var initAction: WidgetAction<WIDGET>? = null
    /**
     * LinkedHashSet keeps the order in which updates were added and ignores an update equal to one
     * already queued.
     */
    private val pendingActions = LinkedHashSet<WidgetAction<WIDGET>>()

    override fun setInitAction(initAction: WidgetAction<WIDGET>) {
        this.initAction = initAction
        widget?.let { widget ->
            initAction.apply(widget)
        }
    }

    override fun apply(widget: WIDGET) {
        this.widget = widget
        initAction?.apply(widget)
        pendingActions.forEach { action ->
            action.apply(widget)
        }
        pendingActions.clear()
    }

    override fun addUpdate(update: WidgetAction<WIDGET>) {
        val widget = widget
        if (widget == null) {
            pendingActions.add(update)
        } else {
            update.apply(widget)
        }
    }

    fun unbind() {
        widget = null
    }
}
