/*
 * Binds the row for one named custom field and turns its edits into CustomField values. The
 * constructor registers a single TextWatcher through TextRowBinder. onBindViewHolder records the
 * bound field's name, and the watcher pairs that name with the edited text.
 */
package binders;

import android.text.Editable;
import android.text.TextWatcher;

import adapter.binding.ItemBinder;
import app.feedback.ui.FieldListener;
import app.feedback.view.TitleViewHolder;
import fields.CustomField;


/**
 * An extra form field: its name as the title, its value in the input; each edit reaches the field
 * listener as the field's new value.
 */
public class CustomFieldBinder extends TextRowBinder implements ItemBinder<TitleViewHolder, CustomField> {

  private FieldListener fieldListener;
  private String name;

  public CustomFieldBinder() {
    // No keyboard is passed, and bind only uses the keyboard when the row is active.
    super(null);
    addWatcher(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Edits made before the first bind, or while no listener is set, are dropped.
        if (fieldListener != null && name != null) {
          fieldListener.onFieldChanged(new CustomField(name, s.toString()));
        }
      }
    });
  }

  public void setFieldListener(FieldListener fieldListener) {
    this.fieldListener = fieldListener;
  }

  @Override
  public void onBindViewHolder(TitleViewHolder holder, int position, CustomField field) {
    // Stored before bind sets the text, so the change that setText fires is reported under this
    // field's name.
    name = field.name;
    holder.getTitleView().setText(field.name);
    bind(holder.getField(), field.value);
  }
}
