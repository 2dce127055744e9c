/*
 * Starts the system permission request for the activity, and the result comes back to that
 * activity with the same request code.
 */
package permission

import android.app.Activity
import androidx.core.app.ActivityCompat
import app.permission.PermissionRequester

class ActivityPermissionRequester(private val activity: Activity) : PermissionRequester {

    override fun requestPermissions(requestCode: Int, permissions: Array<String>) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}
