/*
 * Forwards permission requests to a fragment, swapping the argument order its API expects.
 */
package permissions2

import androidx.fragment.app.Fragment
import app.permission.PermissionRequester

class FragmentPermissionRequester(private val fragment: Fragment) : PermissionRequester {
    override fun requestPermissions(requestCode: Int, permissions: Array<String>) {
        fragment.requestPermissions(permissions, requestCode)
    }
}
