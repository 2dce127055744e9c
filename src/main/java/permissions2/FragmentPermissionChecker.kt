/*
 * Checks permissions through a fragment. isGranted calls requireContext, so the fragment must be
 * attached, or it throws IllegalStateException.
 */
package permissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.permission.PermissionChecker

class FragmentPermissionChecker(private val host: Fragment) : PermissionChecker {
    override fun shouldShowRationale(permission: String): Boolean {
        return host.shouldShowRequestPermissionRationale(permission)
    }

    override fun isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(host.requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }
}
