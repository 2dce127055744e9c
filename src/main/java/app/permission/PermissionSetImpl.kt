/*
 * Works out a PermissionResult for each permission on every read of results, using the checker and
 * the stored request count. Granted permissions also have their count removed.
 */
package app.permission

import permissions.PermissionStore

class PermissionSetImpl(
	private val checker: PermissionChecker,
	private val requestCounter: PermissionStore,
	override val permissions: Set<String>
) : PermissionSet {
	/**
	 * Recomputed on each access, so two reads can differ when the user changes a permission in
	 * between.
	 */
	override val results: List<PermissionResult>
		get() = permissions.map { permission ->
			val lazyCount = lazy {
				requestCounter.getRequestCount(permission)
			}
			if (checker.isGranted(permission)) {
				requestCounter.remove(permission)
				PermissionResult.Granted(permission)
			} else if (checker.shouldShowRationale(permission)) {
				PermissionResult.Denied.ShowRationale(permission)
			} else if (lazyCount.requestCount() == 0L) {
				PermissionResult.Denied.DeniedNew(permission)
			} else {
				PermissionResult.Denied.DeniedCounted(permission, lazyCount.requestCount())
			}
		}
	
	private fun Lazy<Long>.requestCount() = value
	
	class PermissionSetFactoryImpl(
		private val permissionChecker: PermissionChecker,
		private val requestCounter: PermissionStore
	) : PermissionSet.PermissionSetFactory {
		override fun createSet(vararg permissions: String): PermissionSetImpl {
			return PermissionSetImpl(
				checker = permissionChecker,
				requestCounter = requestCounter,
				permissions = permissions.toSet()
			)
		}
	}
}
