/*
 * Builds the status description dialog for the dialogs library. createDialog inflates the layout
 * into a translucent alert dialog with no title. bindWidget expects a dialog holding that layout:
 * it looks up the close icon and the description list and wraps them in a StatusDialogWidget.
 * Tapping the close icon dismisses the dialog.
 */
package status.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import dialogs.DialogCallback
import dialogs.DialogFactory
import status.R

class StatusDialogFactory(
    private val context: Context
) : DialogFactory<StatusDialogWidget, Dialog> {

    override fun bindWidget(dialog: Dialog, dialogWidget: DialogCallback<StatusDialogWidget>): StatusDialogWidget {
        val closeView = dialog.findViewById<ImageView>(R.id.close)
        val contentList = dialog.findViewById<RecyclerView>(R.id.description)

        val widget = StatusDialogWidget(contentList, closeView)
        widget.setOnCloseListener { dialog.dismiss() }

        return widget
    }

    override fun createDialog(dialogWidget: DialogCallback<StatusDialogWidget>): Dialog {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_status_description, null)

        val dialog: Dialog = AlertDialog.Builder(context, android.R.style.Theme_Translucent_NoTitleBar)
            .setView(view)
            .create()

        dialog.window?.apply {
            // Without this flag the window ignores statusBarColor, so the transparent colour set
            // next would have no effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@StatusDialogFactory.context, android.R.color.transparent)
        }

        return dialog
    }
}
