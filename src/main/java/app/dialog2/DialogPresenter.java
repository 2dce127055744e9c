/*
 * Shows a two-button AlertDialog through AnimatedDialogPresenter. show() gives that presenter a
 * factory bound to buildDialog, and showPresenter() then asks the presenter to display it. The
 * message, button labels and theme are resource IDs fixed at construction. The positive-button
 * listener can still change, and it is read only when the factory runs.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.norlavia.android.alrevio.dialog.DialogRegistry;

import app.dialogs.AnimatedDialogPresenter;
import app.feedback.FeedbackDefaults;

import state.LifecycleHolder;

import widget.Widget;

public class DialogPresenter implements Widget {
	private final Context context;
	private final LifecycleHolder lifecycle;
	private final DialogRegistry dialogRegistry;
	private final int message;
	private final int theme;
	private final int positiveText;
	private final int negativeText;

	/**
	 * Null until show() runs; each later show() call replaces it with a new presenter.
	 */
	private AnimatedDialogPresenter dialog;
	/**
	 * Read by buildDialog each time the factory runs, so a listener set after a dialog was built
	 * does not reach that dialog; null leaves the positive button without a listener.
	 */
	private DialogInterface.OnClickListener clickListener;

	public DialogPresenter(
			Context context,
			LifecycleHolder lifecycle,
			DialogRegistry dialogRegistry
	) {
		// Defaults to the platform OK and Cancel labels and the FeedbackDefaults message.
		this(context, lifecycle, dialogRegistry, -1, FeedbackDefaults.DEFAULT_MESSAGE,
				android.R.string.ok, android.R.string.cancel);
	}

	public DialogPresenter(
			Context context,
			LifecycleHolder lifecycle,
			DialogRegistry dialogRegistry,
			int theme,
			int message,
			int positiveText,
			int negativeText
	) {
		this.context = context;
		this.lifecycle = lifecycle;
		this.dialogRegistry = dialogRegistry;
		this.theme = theme;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}

	/**
	 * Returns this so calls chain, e.g. new DialogPresenter(...).setOnClickListener(l).show().
	 */
	public DialogPresenter setOnClickListener(DialogInterface.OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	public void show() {
		// Passes buildDialog as a factory rather than a built dialog, so the AlertDialog is
		// created whenever the presenter invokes it, not here.
		this.dialog = new AnimatedDialogPresenter(lifecycle, dialogRegistry, this::buildDialog);
	}

	public void showPresenter() {
		// Does nothing before the first show() call, since no presenter exists yet.
		if (dialog != null)
			dialog.show();
	}

	private Dialog buildDialog() {
		// a theme of -1 means the builder's default theme
		AlertDialog.Builder builder = theme == -1 ? new AlertDialog.Builder(context) : new AlertDialog.Builder(context, theme);
		return builder
				.setPositiveButton(positiveText, clickListener)
				.setNegativeButton(negativeText, null)
				.setMessage(message)
				.create();
	}
}
