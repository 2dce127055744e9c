/*
 * Shows a yes/no alert dialog through an AnimatedDialogPresenter and passes button clicks to
 * callbacks set by setClickListener. The presenter receives createDialog as a factory and builds
 * the dialog itself. Call setClickListener before the user can click, because clicks made earlier
 * find null listeners and do nothing.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.dialogs.AnimatedDialogPresenter
import app.res.ids.StringIds
import app.res.ids.Strings
import state.LifecycleHolder
import com.norlavia.android.alrevio.dialog.DialogRegistry

class FinesDialogController(
    private val context: Context,
    stateRegistry: LifecycleHolder,
    dialogRegistry: DialogRegistry
) : FinesDialogView {

    /**
     * createDialog is passed as a reference, so the presenter decides when and how often a dialog
     * is built.
     */
    private val dialogPresenter = AnimatedDialogPresenter(
        stateRegistry,
        dialogRegistry,
        ::createDialog
    )

    /**
     * Stays null until setClickListener runs. A later call replaces both listeners.
     */
    private var yesListener: (() -> Unit)? = null

    private var noListener: (() -> Unit)? = null

    override fun show() {
        dialogPresenter.show()
    }

    override fun setClickListener(yesListener: () -> Unit, noListener: (() -> Unit)?) {
        this.yesListener = yesListener
        this.noListener = noListener
    }

    /**
     * Runs only the yes callback. Unlike onNoClick, it does not call dialogPresenter.hide.
     */
    private fun onYesClick(dialog: DialogInterface, which: Int) {
        yesListener?.invoke()
    }

    /**
     * The no button hides the dialog through the presenter and then runs the no callback, if any.
     */
    private fun onNoClick(dialog: DialogInterface, which: Int) {
        dialogPresenter.hide()
        noListener?.invoke()
    }

    /**
     * Each call builds a new AlertDialog with the themed style, the message and the two buttons
     * wired to the handlers above.
     */
    private fun createDialog(): Dialog {
        return AlertDialog.Builder(context, StringIds.dialogTheme)
            .setMessage(Strings.dialogText)
            .setPositiveButton(Strings.dialogYes) { dialog, which ->
                onYesClick(dialog, which)
            }
            .setNegativeButton(Strings.dialogNo) { dialog, which ->
                onNoClick(dialog, which)
            }
            .create()
    }

}
