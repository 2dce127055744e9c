package dialog

import dialogs.DialogCallback
import state.LifecycleHolder
import state.ObservableState

/**
 * Keeps under [key] whether the dialog is open, so a recreated screen can tell that it was open
 * when the screen went away. It does not show the dialog again itself.
 */
class DialogShownTracker(
    key: String,
    dialog: DialogCallback<*>,
    stateRegistry: LifecycleHolder,
) {
    private val shown = ObservableState(key, false, stateRegistry)

    init {
        dialog.addShowingListener { shown.set(it) }
    }

    fun isShown(): Boolean = shown.get()
}
