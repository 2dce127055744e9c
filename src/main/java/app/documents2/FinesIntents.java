/*
 * Builds an explicit Intent that starts FinesActivity from whatever Context the caller passes in.
 */
package app.documents2;

import android.content.Context;
import android.content.Intent;

import ru.mibevia.fines.ui.FinesActivity;

public class FinesIntents {

    public Intent createFinesActivityIntent(Context context) {
        return new Intent(context, FinesActivity.class);
    }
}
