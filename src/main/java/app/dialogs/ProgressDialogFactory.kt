package app.dialogs

import android.app.Dialog
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import dialogs.DialogCallback
import widget.Widget

/**
 * A dialog that shows [message] while work runs; it cannot be cancelled by the user.
 */
class ProgressDialogFactory(
    private val context: android.content.Context,
    @StringRes private val message: Int,
) : dialogs.DialogFactory<Widget, Dialog> {

    override fun createDialog(dialogWidget: DialogCallback<Widget>): Dialog =
        AlertDialog.Builder(context).setMessage(message).setCancelable(false).create()

    override fun bindWidget(dialog: Dialog, dialogWidget: DialogCallback<Widget>): Widget = object : Widget {}
}
