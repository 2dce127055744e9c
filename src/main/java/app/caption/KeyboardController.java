/*
 * Shows and hides the soft keyboard for one EditText through the system InputMethodManager, which
 * is fetched once from the field's context at construction.
 */
package app.caption;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import keyboard.KeyboardWidget;

public class KeyboardController implements KeyboardWidget {

    private final EditText editText;
    private final InputMethodManager inputMethodManager;

    public KeyboardController(EditText editText) {
        Context context = editText.getContext();
        this.editText = editText;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void show() {
        editText.requestFocus();
        // The field is focused first so the keyboard opens for this field; SHOW_FORCED requests it
        // be shown even without an explicit user action.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void hide() {
        // Hides using the field's window token with no flags.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
