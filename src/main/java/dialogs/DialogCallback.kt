package dialogs

import widget.Widget

/**
 * A dialog that presenters show and dismiss; its widget reaches subscribers of
 * [widgetReadyEvent] each time the dialog is built.
 */
interface DialogCallback<W : Widget> {

    fun show()

    fun dismiss()

    fun isShowing(): Boolean

    fun widgetReadyEvent(): WidgetEvent<W>

    /**
     * Tells listeners each time the dialog is shown or goes away.
     */
    fun addShowingListener(listener: (Boolean) -> Unit)

    /**
     * Delivers each built widget to every subscriber, in the order they subscribed.
     */
    class WidgetEvent<W> {
        private val subscribers = ArrayList<(W) -> Unit>()

        fun subscribe(subscriber: (W) -> Unit) {
            subscribers.add(subscriber)
        }

        fun emit(widget: W) {
            subscribers.toList().forEach { it(widget) }
        }
    }
}
