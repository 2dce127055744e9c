/*
 * Contract for building a non-null Android Dialog on demand.
 */
package app.dialogs;

import android.app.Dialog;

import androidx.annotation.NonNull;

public interface DialogFactory {
	@NonNull
	Dialog createDialog();
}
