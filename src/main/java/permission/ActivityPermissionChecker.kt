/*
 * Answers permission questions for one host activity through the compat helpers: whether to show a
 * rationale, and whether a permission is granted.
 */
package permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.permission.PermissionChecker

class ActivityPermissionChecker(private val host: ComponentActivity) : PermissionChecker {

    override fun shouldShowRationale(permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(host, permission)
    }

    override fun isGranted(permission: String): Boolean {
        // Only PERMISSION_GRANTED counts as granted, and any other result returns false.
        return ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED
    }
}
