/*
 * Launch variant that calls startActivityForResult on the stored qc.e_2 object with the stored
 * request code.
 */
package app.result;

import android.content.Intent;

/** Launches an Intent using Fragment.startActivityForResult */
final class FragmentLaunch extends Launch {

    final Intent intent;
    final qc.e_2 fragment;
    private final int requestCode;

    FragmentLaunch(Intent intent, qc.e_2 fragment, int requestCode) {
        this.intent = intent;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    /** {@inheritDoc} */
    @Override
    public final void start() {
        // With a null intent nothing is started and no error is raised.
        if (this.intent != null) {
            this.fragment.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
