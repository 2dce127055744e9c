/*
 * Builds a non-cancelable AlertDialog whose view is an inflated list layout carrying the given
 * title, and serves both the app's own factory interface and the generic one. The callback-taking
 * variant ignores its callback and builds the same dialog. Binding always yields the placeholder
 * widget, whatever dialog or callback is passed.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import dialogs.DialogCallback;
import dialogs.DialogFactory;

import app.resources.DialogViewIds;
import app.resources.ListLayoutIds;

import widget.PlaceholderWidget;
import widget.Widget;

public class AlrevioDialogFactory implements app.dialogs.DialogFactory, DialogFactory<Widget, Dialog> {
	private final Context context;
	private final String title;

	public AlrevioDialogFactory(@NonNull Context context, @StringRes int titleRes) {
		// The string resource is resolved once, here, and the title is fixed for every dialog this
		// factory creates.
		this(context, context.getString(titleRes));
	}

	public AlrevioDialogFactory(@NonNull Context context, @NonNull String title) {
		this.context = context;
		this.title = title;
	}

	@NonNull
	@Override
	public Dialog createDialog() {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout params are not applied; the AlertDialog
		// supplies the container through setView.
		final View dialogLayout = inflater.inflate(ListLayoutIds.layoutList, null, false);
		final TextView titleView = dialogLayout.findViewById(DialogViewIds.title);
		titleView.setText(title);

		final Dialog dialog = new AlertDialog.Builder(context)
			.setCancelable(false)
			.setView(dialogLayout)
			.create();

		// setCancelable(false) only blocks back-press cancelling, so outside touches are turned
		// off separately.
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	public Widget bindWidget(Dialog widget, DialogCallback<Widget> callback) {
		return PlaceholderWidget.Companion.get();
	}

	@Override
	public Dialog createDialog(DialogCallback<Widget> callback) {
		return createDialog();
	}
}
