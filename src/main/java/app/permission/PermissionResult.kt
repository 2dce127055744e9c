/*
 * Outcome of one permission check. Granted, or a Denied variant: never asked, rationale advised,
 * or denied after a counted number of requests.
 */
package app.permission

sealed class PermissionResult(val permission: String) {
	class Granted(permission: String) : PermissionResult(permission)

	sealed class Denied(permission: String) : PermissionResult(permission) {
		class DeniedNew(permission: String) : Denied(permission)
		class ShowRationale(permission: String) : Denied(permission)
		class DeniedCounted(
			permission: String,
			val count: Long,
		) : Denied(permission)
	}

	override fun equals(other: Any?): Boolean {
		if (other == null) {
			return false
		}
		if (other !is PermissionResult) {
			return false
		}
		// Requires the same concrete class, so ShowRationale("x") and DeniedNew("x") are not
		// equal.
		if (this::class.java != other::class.java) {
			return false
		}
		// For DeniedCounted the count is ignored, so two counts for the same permission compare
		// equal.
		if (this.permission != other.permission) {
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		return permission.hashCode()
	}
}
