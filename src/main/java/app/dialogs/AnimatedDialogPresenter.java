/*
 * Shows and hides a dialog obtained from a factory, and keeps a lifecycle-registered flag for
 * whether it is showing. If that flag already reads true when the constructor runs, the dialog is
 * shown again immediately. Each show() builds a fresh dialog, registers it with the registry and
 * sets the flag. Dismissal through hide() or through the dialog's own listener unregisters it and
 * clears the flag. An optional show or hide animation acts on the dialog's content view.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norlavia.android.alrevio.dialog.DialogRegistry;

import state.LifecycleHolder;
import state.ObservableState;

import widget.Widget;

public class AnimatedDialogPresenter implements Widget {
	private final DialogRegistry dialogRegistry;
	protected final DialogFactory dialogFactory;
	protected Dialog dialog;
	protected DialogInterface.OnDismissListener dismissListener;
	protected final ObservableState showingState;
	private final ObservableState needAnimation;
	protected final LifecycleHolder lifecycle;
	private Animation showAnimation = null;
	private Animation hideAnimation = null;

	public AnimatedDialogPresenter(LifecycleHolder lifecycle, DialogRegistry dialogRegistry, DialogFactory dialogFactory) {
		this.lifecycle = lifecycle;
		this.dialogRegistry = dialogRegistry;
		this.dialogFactory = dialogFactory;

		showingState = new ObservableState("isDialogShowing");
		needAnimation = new ObservableState("needAnimation");
		lifecycle.register(needAnimation);
		lifecycle.register(showingState);

		// Becomes true only when the state holds no value yet; any existing value, true or false,
		// turns it false, so a re-shown dialog skips the show animation.
		needAnimation.set(needAnimation.get() == null);

		if ((Boolean) showingState.getOrDefault(Boolean.FALSE)) {
			show();
		}
	}

	private void onDialogDismissed(DialogInterface dialogInterface) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialogInterface);
		}

		// The identity check stops a dialog replaced in show() from unregistering, nulling or
		// clearing state for its successor when its own dismissal is reported.
		if (dialogInterface == dialog) {
			dialogRegistry.unregister(dialog);
			dialog = null;
			showingState.set(false);
		}
	}

	/**
	 * Requires a non-null dialog; callers check first.
	 */
	private void dismissDialog() {
		dialog.dismiss();
		dialogRegistry.unregister(dialog);
		showingState.set(false);
		dialog = null;
	}

	/**
	 * The first child of the window's decor view is treated as the content that receives
	 * animations.
	 */
	private View getContentView(Dialog dialog) {
		ViewGroup dialogDecorView = (ViewGroup) dialog.getWindow().getDecorView();
		return dialogDecorView.getChildAt(0);
	}

	private boolean hasAnimation() {
		return hideAnimation != null || showAnimation != null;
	}

	public void show() {
		// A new dialog is created on every show. The old one is dismissed and unregistered here;
		// its listener runs later and leaves showingState alone.
		if (dialog != null) {
			dialog.dismiss();
			dialogRegistry.unregister(dialog);
		}
		dialog = dialogFactory.createDialog();
		// With no animation configured, the content view's animation is left untouched. Otherwise,
		// the show animation plays only while needAnimation is true.
		if (hasAnimation()) {
			if ((Boolean) needAnimation.get()) {
				getContentView(dialog).setAnimation(showAnimation);
			} else {
				getContentView(dialog).setAnimation(null);
			}
		}
		// Any dismissal of the current dialog, including ones not made through hide(), clears
		// showingState.
		dialog.setOnDismissListener(this::onDialogDismissed);
		dialogRegistry.register(dialog);
		dialog.show();
		showingState.set(true);
	}

	public void hide() {
		if (dialog != null) {
			// With a hide animation set, this only starts the animation and does not itself
			// dismiss the dialog or clear showingState.
			if (hideAnimation != null) {
				getContentView(dialog).startAnimation(hideAnimation);
			} else {
				dismissDialog();
			}
		}
	}

	/**
	 * Reads the lifecycle-registered flag rather than asking the Dialog, and defaults to false
	 * when it is unset.
	 */
	public boolean isShowing() {
		return (Boolean) showingState.getOrDefault(Boolean.FALSE);
	}
}
