/*
 * Stores that a package name can map to, with UNKNOWN for the rest.
 */
package installer

enum class InstallerStore {
    GOOGLE,
    HUAWEI,
    RUSTORE,
    UNKNOWN
}
