package app.picker;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens the photo picker; the picker answers with the chosen photos under
 * "result_selected_images".
 */
public interface PickerIntentFactory {

  Intent createIntent(Context context, PickerOptions options);
}
