/*
 * Answers permission checks for code running in a service by asking the system about this
 * process's own pid and uid.
 */
package app.permission2

import android.app.Service
import android.content.pm.PackageManager
import android.os.Process
import app.permission.PermissionChecker

class ServicePermissionChecker(private val service: Service) : PermissionChecker {

    override fun shouldShowRationale(permission: String): Boolean {
        // Always false, so callers never get a rationale request from this checker.
        return false
    }

    override fun isGranted(permission: String): Boolean {
        return service.checkPermission(permission, Process.myPid(), Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED
    }
}
