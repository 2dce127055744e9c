/*
 * Builds a cancelable AlertDialog around the rate-app widget's root view, reporting a cancel by
 * back press or outside touch through onCancelListener.
 */
package app.rate

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import app.dialogs.DialogFactory

class RateAppDialogFactory(private val context: Context, private val rateAppWidgetRoot: View, private val onCancelListener: () -> Unit) : DialogFactory {

    private fun onDialogCancel(dialogInterface: DialogInterface) {
        onCancelListener()
    }

    /**
     * The same root view moves into each new dialog this creates, and removeAllViews also clears
     * any sibling views from the old parent.
     */
    override fun createDialog(): Dialog {
        // Detach the widget root from its current parent so it can be set as the dialog's view.
        (rateAppWidgetRoot.parent as? ViewGroup)?.removeAllViews()

        return AlertDialog.Builder(context)
            .setView(rateAppWidgetRoot)
            .setCancelable(true)
            .create()
            .apply {
                setCanceledOnTouchOutside(true)
                // Only a cancel triggers the listener, not a plain dismiss, and the
                // DialogInterface argument is unused.
                setOnCancelListener { dialogInterface -> onDialogCancel(dialogInterface) }
            }
    }
}
