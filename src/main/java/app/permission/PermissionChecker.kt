/*
 * Queries the current state of one permission: whether it is granted and whether a rationale
 * should be shown.
 */
package app.permission

interface PermissionChecker {
	fun shouldShowRationale(permission: String): Boolean
	
	fun isGranted(permission: String): Boolean
}
