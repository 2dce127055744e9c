/*
 * A PermissionSet that can be launched and can report its results to a callback set later.
 */
package app.permission

interface PermissionRequest : PermissionSet {
	fun launch()
	fun setCallback(callback: ((List<PermissionResult>) -> Unit)?)
	
	interface PermissionRequestFactory : PermissionSet.PermissionSetFactory {
		override fun createSet(vararg permissions: String): PermissionRequest
	}
}
