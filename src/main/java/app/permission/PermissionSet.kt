/*
 * A fixed group of permissions whose results are read on demand.
 */
package app.permission

interface PermissionSet {
	val results: List<PermissionResult>
	val permissions: Set<String>
	
	fun allGranted(): Boolean {
		return PermissionUtils.allGranted(results)
	}
	
	interface PermissionSetFactory {
		fun createSet(vararg permissions: String): PermissionSet
	}
}
