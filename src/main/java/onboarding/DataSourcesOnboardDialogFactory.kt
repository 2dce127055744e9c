/*
 * Builds the translucent, edge-to-edge dialog for the data sources onboarding step and wraps its
 * onward button in an OnwardWidget. bindWidget looks up that button inside the dialog that
 * createDialog returns.
 */
package onboarding

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import datasources.OnwardWidget
import dialogs.DialogCallback
import dialogs.DialogFactory
import profile.R

class DataSourcesOnboardDialogFactory(
    private val context: Context
) : DialogFactory<OnwardWidget, Dialog> {

    override fun createDialog(dialogWidget: DialogCallback<OnwardWidget>): Dialog {
        // With a null parent, the layout's root loses the layout params it declares, and the
        // dialog's own window decides its size.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.data_sources_onboard, null)

        val dialog = AlertDialog.Builder(context, android.R.style.Theme_Translucent_NoTitleBar)
            .setView(view)
            .create()

        // Draw behind the system bars with a transparent status bar.
        dialog.window?.apply {
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content draw under the status
            // bar without shifting when the system bars change.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(context, android.R.color.transparent)
        }

        return dialog
    }

    override fun bindWidget(
        dialog: Dialog,
        dialogWidget: DialogCallback<OnwardWidget>
    ): OnwardWidget {
        // The id must exist in data_sources_onboard, or the widget gets no button.
        val button = dialog.findViewById<Button>(R.id.onward_button)
        return OnwardWidget(button)
    }
}
