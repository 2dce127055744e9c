/*
 * Launch variant that starts an activity for a result from the stored Activity, using the stored
 * request code.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;

/** Launches an Intent using startActivityForResult */
final class ActivityLaunch extends Launch {

    final Intent intent;
    final Activity activity;
    final int requestCode;

    ActivityLaunch(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** {@inheritDoc} */
    @Override
    public final void start() {
        // A null intent makes start a no-op instead of an error.
        if (this.intent != null) {
            this.activity.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
