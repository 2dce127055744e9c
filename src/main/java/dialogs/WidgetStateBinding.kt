package dialogs

import state.LifecycleHolder
import state.ObservableState

/**
 * Keeps whether the dialog is open under [key] in the state store, and shows it again when the
 * screen is recreated with it open.
 */
class WidgetStateBinding(
    dialog: DialogCallback<*>,
    stateRegistry: LifecycleHolder,
    key: String,
) {
    init {
        val shown = ObservableState(key, false, stateRegistry)
        if (shown.get() && !dialog.isShowing()) {
            dialog.show()
        }
        dialog.addShowingListener { shown.set(it) }
    }
}
