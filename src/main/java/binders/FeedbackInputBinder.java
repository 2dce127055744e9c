package binders;

import android.widget.EditText;

import adapter.binding.ItemBinder;
import app.feedback.view.ProblemViewHolder;
import keyboard.KeyboardWidget;

/**
 * The message row: shows the hint and the text, reports edits to the watchers and takes focus
 * while active.
 */
public class FeedbackInputBinder extends TextRowBinder implements ItemBinder<ProblemViewHolder, String> {

  private final String hint;

  public FeedbackInputBinder(String hint, KeyboardWidget keyboard) {
    super(keyboard);
    this.hint = hint;
  }

  @Override
  public void onBindViewHolder(ProblemViewHolder holder, int position, String message) {
    EditText field = holder.getDescriptionField().getEditText();
    field.setHint(hint);
    bind(field, message);
  }
}
