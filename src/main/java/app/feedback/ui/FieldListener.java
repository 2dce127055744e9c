package app.feedback.ui;

import fields.CustomField;

/**
 * Told the new value of an extra form field each time the user edits it.
 */
public interface FieldListener {

    void onFieldChanged(CustomField field);
}
