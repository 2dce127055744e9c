/*
 * Returns true only if every result is Granted; an empty list counts as all granted.
 */
package app.permission

object PermissionUtils {
	fun allGranted(list: List<PermissionResult>): Boolean {
		list.forEach { result ->
			if (result !is PermissionResult.Granted) {
				return false
			}
		}
		return true
	}
}
