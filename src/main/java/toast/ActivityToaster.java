/*
 * Shows Android toasts tied to one Activity, given directly or taken from a Fragment.
 */
package toast;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class ActivityToaster implements Toaster {

  private final Activity activity;

  public ActivityToaster(Activity activity) {
    this.activity = activity;
  }

  public ActivityToaster(Fragment fragment) {
    // requireActivity() throws IllegalStateException if the fragment is not attached, so this
    // constructor only works after attachment.
    this.activity = fragment.requireActivity();
  }

  @Override
  public void showWithDuration(@StringRes int message, Duration duration) {
    // Only SHORT gives LENGTH_SHORT; both LONG and a null duration give LENGTH_LONG.
    Toast.makeText(activity, message, duration == Duration.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
  }

  @Override
  public void showText(CharSequence message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void show(@StringRes int message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
}
