/*
 * Builds the translucent, edge-to-edge dialog for the SOR onboarding step, then wraps its title,
 * description and two buttons in a SorOnboardDialogWidget. bindWidget works on the dialog that
 * createDialog returns. It fills in the title and description text before handing the widget back,
 * so the caller only attaches click callbacks.
 */
package onboarding

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import dialogs.DialogCallback
import dialogs.DialogFactory
import profile.R

class SorOnboardDialogFactory(
    private val context: Context,
) : DialogFactory<SorOnboardDialogWidget, Dialog> {

    override fun createDialog(dialogWidget: DialogCallback<SorOnboardDialogWidget>): Dialog {
        // All four views looked up in bindWidget must exist in profile_sor_onboard.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.profile_sor_onboard, null)
        val dialog = AlertDialog.Builder(context, android.R.style.Theme_Translucent_NoTitleBar)
            .setView(view)
            .create()
        // Draw behind the system bars with a transparent status bar.
        dialog.window?.apply {
            // The flags and transparent status bar color let the layout extend under the status
            // bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(context, android.R.color.transparent)
        }
        return dialog
    }

    override fun bindWidget(
        dialog: Dialog,
        dialogWidget: DialogCallback<SorOnboardDialogWidget>
    ): SorOnboardDialogWidget {
        val widget = SorOnboardDialogWidget(
            dialog.findViewById(R.id.onboard_title),
            dialog.findViewById(R.id.onboard_description),
            dialog.findViewById(R.id.scan_sor_button),
            dialog.findViewById(R.id.enter_manually_button),
        )
        // The text is set here, so every widget from this factory starts with the same title and
        // description.
        widget.setTitleRes(R.string.sor_onboard_title)
        widget.setDescriptionRes(R.string.sor_onboard_description)
        return widget
    }
}
