package installation

import startup.AppInitializer

/** Knows which store installed the app; finds it out as a start-up step. */
interface InstallerAware : AppInitializer {

    var installerPackage: String?

    fun resolveInstallerPackage()

    override fun initialize() = resolveInstallerPackage()
}
