/*
 * Supplies the card removal dialog. createDialog builds a themed AlertDialog with the inflated
 * layout and cancel and confirm buttons, and bindWidget wraps that dialog in a
 * RemoveCardDialogWidget.
 */
package app.cards4

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.res.ids.LayoutIds
import app.res.ids.Strings
import app.res.ids.StyleIds
import dialogs.DialogCallback

/**
 * Фабрика диалогов подтверждения удаления карты
 */
class DialogFactory(
    private val context: Context
) : dialogs.DialogFactory<RemoveCardDialogWidget, AlertDialog> {

    override fun createDialog(dialogWidget: DialogCallback<RemoveCardDialogWidget>): AlertDialog {
        return AlertDialog.Builder(
            context,
            StyleIds.DIALOG_THEME
        )
            .setView(LayoutInflater.from(context).inflate(LayoutIds.REMOVE_CARD_DIALOG, null))
            .setNegativeButton(Strings.CANCEL, null)
            .setPositiveButton(Strings.CONFIRM, null)
            .create()
    }

    override fun bindWidget(
        dialog: AlertDialog,
        dialogWidget: DialogCallback<RemoveCardDialogWidget>
    ): RemoveCardDialogWidget {
        // The positive button has no listener at this point. The new widget installs one that
        // calls confirmListener, which stays null until the presenter assigns it.
        return RemoveCardDialogWidget(context, dialog)
    }
}
