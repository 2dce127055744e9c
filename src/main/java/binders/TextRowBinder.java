package binders;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import keyboard.KeyboardWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a text row: its text, the binder's watchers (attached once per field) and, for the active
 * row, focus and the keyboard.
 */
abstract class TextRowBinder {

  private final List<TextWatcher> watchers = new ArrayList<>();
  private final KeyboardWidget keyboard;
  private boolean active;

  TextRowBinder(KeyboardWidget keyboard) {
    this.keyboard = keyboard;
  }

  public void addWatcher(TextWatcher watcher) {
    watchers.add(watcher);
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  /** The one watcher a field gets; it passes each edit on to the watchers of the row bound last. */
  private static final class Forwarder implements TextWatcher {
    List<TextWatcher> watchers;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      for (TextWatcher w : watchers) w.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      for (TextWatcher w : watchers) w.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
      for (TextWatcher w : watchers) w.afterTextChanged(s);
    }
  }

  void bind(EditText field, String text) {
    if (!(field.getTag() instanceof Forwarder)) {
      Forwarder forwarder = new Forwarder();
      field.setTag(forwarder);
      field.addTextChangedListener(forwarder);
    }
    // Set before the text, so a recycled field reports the new text to the new row's watchers.
    ((Forwarder) field.getTag()).watchers = watchers;
    if (!TextUtils.equals(field.getText(), text)) {
      field.setText(text);
    }
    if (active) {
      field.requestFocus();
      keyboard.show();
    }
  }
}
