/*
 * Ordered list of widget factories, each paired with the action queue at the same index. Every
 * add, insert and remove changes both lists together so their indices stay aligned. A caller gets
 * the queue back as a WidgetActionHost to queue actions for a widget that may not exist yet. The
 * enabled flag starts false, and modified records whether setEnabled was ever called.
 */
package widget.list

import widget.Widget
import widget.WidgetActionHost
import widget.WidgetActionQueue
import widget.WidgetFactory

class WidgetList(
    oldWidgetFactories: Collection<WidgetFactory<out Widget>>,
    oldLazyWidgets: Collection<WidgetActionQueue<out Widget>>
) {
    /**
     * Factories for widgets instantiation
     */
    val widgetFactories: ArrayList<WidgetFactory<out Widget>> = ArrayList(oldWidgetFactories)

    /**
     * Lazy widget actions queue
     */
    val lazyWidgets: ArrayList<WidgetActionQueue<out Widget>> = ArrayList(oldLazyWidgets)

    private var enabled: Boolean = false
    private var modified: Boolean = false

    /**
     * Check that widget list is enabled.
     */
    val isEnabled: Boolean
        get() = enabled

    /**
     * Check that [setEnabled] has been called.
     */
    val isModified: Boolean
        get() = modified

    /**
     * Appends the factory and a new empty queue, so the new widget's index equals the old size.
     */
    fun <WIDGET : Widget> addWidget(
        widgetFactory: WidgetFactory<WIDGET>
    ): WidgetActionHost<WIDGET> {
        widgetFactories.add(widgetFactory)
        val lazyWidget = WidgetActionQueue<WIDGET>()
        lazyWidgets.add(lazyWidget)
        return lazyWidget
    }

    /** Adds a widget and the action that binds it whenever it is shown. */
    fun <WIDGET : Widget> addWidget(widgetFactory: WidgetFactory<WIDGET>, init: WIDGET.() -> Unit): WidgetActionHost<WIDGET> =
        addWidget(widgetFactory).also { it.setInitAction { widget -> widget.init() } }

    /**
     * Same as the indexed overload, plus an init action that runs whenever the widget is shown.
     */
    fun <WIDGET : Widget> addWidgetAt(index: Int, widgetFactory: WidgetFactory<WIDGET>, init: WIDGET.() -> Unit): WidgetActionHost<WIDGET> =
        addWidgetAt(index, widgetFactory).also { it.setInitAction { widget -> widget.init() } }

    fun clear(): WidgetList {
        widgetFactories.clear()
        lazyWidgets.clear()
        return this
    }

    /**
     * Inserts both entries at index, which must be between 0 and size, and shifts later widgets by
     * one. For example, inserting at 1 into [A, B] gives [A, new, B].
     */
    fun <WIDGET : Widget> addWidgetAt(
        index: Int,
        widgetFactory: WidgetFactory<WIDGET>
    ): WidgetActionHost<WIDGET> {
        widgetFactories.add(index, widgetFactory)
        val lazyWidget = WidgetActionQueue<WIDGET>()
        lazyWidgets.add(index, lazyWidget)
        return lazyWidget
    }

    /**
     * An out-of-range index throws on the first list before the second one is touched.
     */
    fun removeWidgetAt(index: Int): WidgetList {
        widgetFactories.removeAt(index)
        lazyWidgets.removeAt(index)
        return this
    }

    /**
     * Called with no argument, this disables the list and still marks it modified.
     */
    fun setEnabled(enabled: Boolean = false) {
        modified = true
        this.enabled = enabled
    }
}
