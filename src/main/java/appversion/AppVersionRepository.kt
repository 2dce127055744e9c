/*
 * Declares reads and writes of a first-launch flag and a stored version name.
 */
package appversion

interface AppVersionRepository {
    fun isFirstLaunch(): Boolean
    fun setFirstLaunch(value: Boolean)
    fun getVersionName(): String?
}
