package dialogs

import android.app.Dialog
import com.norlavia.android.alrevio.dialog.DialogRegistry
import widget.Widget

/**
 * Shows the factory's dialog, keeps it in the screen's [DialogRegistry] while it is open, and
 * hands its widget to the subscribers.
 */
class DialogLauncher<W : Widget, D : Dialog>(
    private val registry: DialogRegistry,
    private val widget: DialogFactory<W, D>,
) : DialogCallback<W> {

    private val widgetReady = DialogCallback.WidgetEvent<W>()
    private val showingListeners = ArrayList<(Boolean) -> Unit>()
    private var dialog: D? = null

    override fun show() {
        if (dialog != null) return
        val dialog = widget.createDialog(this)
        this.dialog = dialog
        registry.register(dialog)
        dialog.setOnDismissListener {
            registry.unregister(dialog)
            if (this.dialog === dialog) {
                this.dialog = null
                showingListeners.toList().forEach { it(false) }
            }
        }
        // Shown before binding: an AlertDialog holds its views only once it is shown.
        dialog.show()
        widgetReady.emit(widget.bindWidget(dialog, this))
        showingListeners.toList().forEach { it(true) }
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    override fun isShowing(): Boolean = dialog != null

    override fun widgetReadyEvent(): DialogCallback.WidgetEvent<W> = widgetReady

    override fun addShowingListener(listener: (Boolean) -> Unit) {
        showingListeners.add(listener)
    }
}
