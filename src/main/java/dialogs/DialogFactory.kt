package dialogs

import android.app.Dialog
import widget.Widget

/**
 * Builds the dialog of a [DialogCallback] and then the widget over the built dialog's views.
 */
interface DialogFactory<W : Widget, D : Dialog> {

    fun createDialog(dialogWidget: DialogCallback<W>): D

    fun bindWidget(dialog: D, dialogWidget: DialogCallback<W>): W
}
