/*
 * Wraps an AlertDialog so that its confirm button runs a callback that can be replaced.
 */
package app.cards4

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.res.ids.Strings
import widget.Widget

/**
 * Виджет диалога подтверждения удаления карты
 */
class RemoveCardDialogWidget(
    context: Context,
    dialog: AlertDialog
): Widget {

    /**
     * Листенер подтверждения удаления
     */
    var confirmListener: (() -> Unit)? = null

    /**
     * Replaces the positive button's listener. While confirmListener is null, a click only closes
     * the dialog.
     */
    init {
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            context.getString(Strings.CONFIRM)
        ) { _, _ -> confirmListener?.invoke() }
    }

}
