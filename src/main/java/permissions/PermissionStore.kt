/*
 * Declares per-permission request counting: read, increment and clear a stored count.
 */
package permissions

interface PermissionStore {
    fun remove(permission: String)
    fun getRequestCount(permission: String): Long
    fun recordRequest(permission: String)
}
