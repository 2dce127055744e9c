/*
 * Asks the system for a group of permissions under a request code that is later matched in
 * handleResult.
 */
package app.permission

interface PermissionRequester {
	fun requestPermissions(
		requestCode: Int,
		permissions: Array<String>
	)
}
