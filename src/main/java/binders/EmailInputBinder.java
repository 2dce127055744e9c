package binders;

import adapter.binding.ItemBinder;
import app.feedback.view.EmailViewHolder;
import keyboard.KeyboardWidget;

/**
 * The email row: shows the email, reports edits to the watchers and takes focus while active.
 */
public class EmailInputBinder extends TextRowBinder implements ItemBinder<EmailViewHolder, String> {

  public EmailInputBinder(KeyboardWidget keyboard) {
    super(keyboard);
  }

  @Override
  public void onBindViewHolder(EmailViewHolder holder, int position, String email) {
    bind(holder.getEmailField(), email);
  }
}
