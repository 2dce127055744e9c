package app.stat

import android.app.Application
import androidx.core.content.pm.PackageInfoCompat

/** The app's own stats: its id, its package type and the installed version. */
class AppStatInfo(
    private val app: Application,
    private val applicationId: String,
    private val appPackageType: String?
) : AdditionalStatProvider {

    override fun getData(): Map<String, Any> {
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        return mapOf(
            "app.id" to applicationId,
            "app.package_type" to (appPackageType ?: "unknown"),
            "app.version" to "${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
        )
    }
}
