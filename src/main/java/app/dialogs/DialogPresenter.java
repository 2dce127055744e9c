/*
 * Lazily creates one dialog from the factory, registers it once, and reuses it on every show.
 * hide() only hides the dialog, so the same instance stays registered and reappears on the next
 * show.
 */
package app.dialogs;

import android.app.Dialog;

import com.norlavia.android.alrevio.dialog.DialogRegistry;

import widget.Widget;

public class DialogPresenter implements Widget {
	private final DialogRegistry registry;
	private final DialogFactory factory;

	private Dialog dialog;

	public DialogPresenter(DialogRegistry registry, DialogFactory factory) {
		this.registry = registry;
		this.factory = factory;
	}

	public void show() {
		if (dialog == null) {
			dialog = factory.createDialog();

			registry.register(dialog);
		}

		dialog.show();
	}

	public void hide() {
		if (dialog != null) {
			dialog.hide();
		}
	}
}
