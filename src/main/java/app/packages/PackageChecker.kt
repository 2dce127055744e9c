package app.packages

/** Tells whether an app with the given package name is installed on the device. */
interface PackageChecker {
    fun isInstalled(packageName: String): Boolean
}
