/*
 * Wraps a rate-app widget in an animated dialog, shows it only when it is not already visible, and
 * forwards dialog cancels to cancelCallback.
 */
package app.rate

import android.content.Context
import app.dialogs.AnimatedDialogPresenter
import app.rateapp.RateAppWidget
import state.LifecycleHolder
import com.norlavia.android.alrevio.dialog.DialogRegistry

class RateAppController(context: Context, stateRegistry: LifecycleHolder, dialogRegistry: DialogRegistry) {

    var cancelCallback: (() -> Unit)? = null

    val rateAppWidget: RateAppWidget = RateAppWidget(context)

    /**
     * The lambda reads cancelCallback at cancel time, so a callback set after construction still
     * fires.
     */
    private val dialogHost: AnimatedDialogPresenter =
        AnimatedDialogPresenter(stateRegistry, dialogRegistry, RateAppDialogFactory(context, rateAppWidget.rootView) { cancelCallback?.invoke() })

    fun hide() {
        dialogHost.hide()
    }

    fun showIfNotShowing() {
        if (!dialogHost.isShowing) {
            dialogHost.show()
        }
    }
}
