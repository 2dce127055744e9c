/*
 * Treats a package as installed when the package manager returns info for it. Any thrown error,
 * including a not-found error, counts as not installed.
 */
package app.packages

import android.content.Context
import android.content.pm.PackageManager

class PackageChecker2(private val context: Context) : PackageChecker {

    override fun isInstalled(packageName: String): Boolean {
        return try {
            return context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null
        } catch (e: Throwable) {
            false
        }
    }
}
