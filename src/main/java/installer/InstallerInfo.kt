/*
 * Works out which store installed the app and keeps that package name in a stored preference.
 * resolveInstallerPackage asks the package manager only when no non-blank name is stored yet, and
 * writes the answer back through the installerPackage setter. The store property then maps that
 * name to an InstallerStore.
 */
package installer

import android.app.Application
import installation.InstallerAware
import storage.prefs.InstallerParameter
import startup.AppInitializer

class InstallerInfo(
    private val app: Application,
    private val installerParameter: InstallerParameter,
    private val applicationId: String
) : AppInitializer, InstallerAware {

    override fun resolveInstallerPackage() {
        val installerPackage = installerPackage

        if (installerPackage == null || installerPackage.isBlank()) {
            val packageManager = app.packageManager
            this.installerPackage = packageManager.getInstallerPackageName(applicationId)
        }
    }

    override var installerPackage: String?
        get() = installerParameter.get()
        set(value) {
            installerParameter.set(value)
        }

    /**
     * Two Google package names both map to GOOGLE; a null name or any other name gives UNKNOWN.
     */
    val store: InstallerStore
        get() = when (installerPackage) {
            "ru.vk.store" -> InstallerStore.RUSTORE
            "com.android.vending" -> InstallerStore.GOOGLE
            "com.google.market" -> InstallerStore.GOOGLE
            "com.huawei.appmarket" -> InstallerStore.HUAWEI
            else -> InstallerStore.UNKNOWN
        }

    val installerPackageOrEmpty: String
        get() = installerPackage ?: ""
}
