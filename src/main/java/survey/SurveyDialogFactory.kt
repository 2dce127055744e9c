/*
 * Builds the survey bottom sheet and exposes its views as a SurveyDialogWidget. createDialog
 * inflates the sheet layout into an ExpandedBottomSheetDialog styled with SurveyBottomSheetDialog.
 * bindWidget then looks up five views by id in that dialog, so every id it uses must exist in the
 * layout createDialog inflates.
 */
package survey

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.dialogs.ExpandedBottomSheetDialog
import dialogs.DialogCallback
import dialogs.DialogFactory
import documents.R

class SurveyDialogFactory(private val context: Context) : DialogFactory<SurveyDialogWidget, Dialog> {

    /**
     * Each lookup searches the content view that createDialog set on this dialog.
     */
    override fun bindWidget(dialog: Dialog, dialogWidget: DialogCallback<SurveyDialogWidget>): SurveyDialogWidget {
        val title = dialog.findViewById<TextView>(R.id.title)
        val description = dialog.findViewById<TextView>(R.id.description)
        val closeBtn = dialog.findViewById<ImageView>(R.id.close)
        val proceedBtn = dialog.findViewById<Button>(R.id.proceed)
        val dontAskAgainBtn = dialog.findViewById<Button>(R.id.dont_show_again)
        return SurveyDialogWidget(title, description, closeBtn, proceedBtn, dontAskAgainBtn)
    }

    override fun createDialog(dialogWidget: DialogCallback<SurveyDialogWidget>): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.fines_survey_sheet, null)
        val dialog = ExpandedBottomSheetDialog(context, R.style.SurveyBottomSheetDialog)
        dialog.setContentView(view)
        // The dialog is already showing when it is handed back to the caller.
        dialog.showWithPeek()
        return dialog
    }

}
