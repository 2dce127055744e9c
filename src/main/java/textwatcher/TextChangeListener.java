/*
 * beforeTextChanged and onTextChanged default to nothing, and afterTextChanged forwards to
 * onEditableChanged. Only the final edited text reaches the implementer, and the interface can be
 * written as a lambda.
 */
package textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A {@link TextWatcher} with one method only.
 *
 */

public interface TextChangeListener extends TextWatcher {

    void onEditableChanged(Editable editable);

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    default void afterTextChanged(Editable s) {
        onEditableChanged(s);
    }
}
