/*
 * Creates the bottom sheet dialog for picking a document type and binds its list into a
 * DocumentTypeSheet. When the window is translucent, the dialog window is narrowed once it is
 * shown, to the content width minus a fixed inset.
 */
package app.documents2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.dialogs.ExpandedBottomSheetDialog
import app.documenttype.R
import app.ui.insets.WindowHost
import app.util.DisplayUtils
import dialogs.DialogFactory
import dialogs.DialogCallback

class DocumentTypeDialogWidget(
    private val context: Context,
    private val windowConfig: WindowHost,
) : DialogFactory<DocumentTypeSheet, Dialog> {
    override fun createDialog(dialogWidget: DialogCallback<DocumentTypeSheet>): Dialog {
        // Inflated with no parent, so the layout is only attached when setContentView runs.
        val content = LayoutInflater.from(context).inflate(R.layout.document_type_sheet, null)

        val dialog = ExpandedBottomSheetDialog(context, R.style.DocumentTypeSheet).apply {
            setContentView(content)

            showWithPeek()
        }

        if (windowConfig.isTranslucent()) {
            // 240 dp converted to pixels and rounded up.
            val originalWidthInset = DisplayUtils.dpToPxCeil(240f)

            dialog.setOnShowListener {
                // Measured in the show listener, after the content has a width. For example, 1080
                // px of content minus a 720 px inset gives a window 360 px wide.
                val correctedWidthInset = content.width - originalWidthInset

                dialog.window?.setLayout(correctedWidthInset, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        return dialog
    }

    /**
     * The callback is not used here, and the list is looked up on the dialog after its content has
     * been set.
     */
    override fun bindWidget(dialog: Dialog, dialogWidget: DialogCallback<DocumentTypeSheet>): DocumentTypeSheet = DocumentTypeSheet(
        list = dialog.findViewById(R.id.document_types_sheet),
    )
}
