/*
 * A dialog widget: set the yes and optional no callbacks, then show it.
 */
package app.dialog

import widget.Widget

interface FinesDialogView : Widget {

    fun setClickListener(yesListener: () -> Unit, noListener: (() -> Unit)? = null)

    fun show()

}
