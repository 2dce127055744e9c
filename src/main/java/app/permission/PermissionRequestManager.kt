/*
 * Creates permission requests, each with its own request code, and launches them through the
 * PermissionRequester. It routes a request code back to its request when handleResult is called.
 * Request counts in the PermissionStore are recorded on each launch and cleared for granted
 * permissions. Results are held back until a callback is set.
 */
package app.permission

import app.requestcodes.RequestCodeFactory
import permissions.PermissionStore

class PermissionRequestManager(
	private val requestCodeFactory: RequestCodeFactory,
	private val requester: PermissionRequester,
	private val requestCounter: PermissionStore,
	private val permissionSetFactory: PermissionSet.PermissionSetFactory
) : PermissionRequest.PermissionRequestFactory {
	/**
	 * Both maps are filled together in createSet. PendingRequest uses identity equality, so each
	 * created request is its own key.
	 */
	private val requestCodes = hashMapOf<PendingRequest, Int>()
	private val pendingRequests = hashMapOf<Int, PendingRequest>()
	
	private fun launchRequest(request: PendingRequest) {
		// If everything is already granted, results are delivered without asking the system and no
		// count is recorded.
		if (PermissionUtils.allGranted(request.results)) {
			request.deliverResults()
		} else {
			val requestCode = requestCodes[request]
			if (requestCode != null) {
				// Every permission in the request is counted, including ones already granted.
				request.permissions.forEach {
					requestCounter.recordRequest(it)
				}
				requester.requestPermissions(
					requestCode, request.permissions.toTypedArray()
				)
			} else {
				// Reached only for a PendingRequest not made by this manager's createSet.
				throw java.lang.IllegalStateException("Trying to launch unknown request")
			}
		}
	}
	
	/**
	 * Returns false for codes this manager did not issue, so callers can pass the result on
	 * elsewhere.
	 */
	fun handleResult(requestCode: Int): Boolean {
		val request = pendingRequests[requestCode]
		if (request != null) {
			// Reading results re-checks each permission now, so this sees the state after the user
			// answered.
			request.results
				.filterIsInstance<PermissionResult.Granted>()
				.forEach { requestCounter.remove(it.permission) }
			request.deliverResults()
			return true
		} else {
			return false
		}
	}
	
	override fun createSet(vararg permissions: String): PermissionRequest {
		val set = permissionSetFactory.createSet(*permissions)
		val request = PendingRequest(set)
		val requestCode = requestCodeFactory.nextCode()
		requestCodes[request] = requestCode
		pendingRequests[requestCode] = request
		return request
	}
	
	private inner class PendingRequest(
		private val permissionSet: PermissionSet,
	) : PermissionRequest {
		override val permissions = permissionSet.permissions
		override val results: List<PermissionResult>
			get() = permissionSet.results
		private var callback: ((List<PermissionResult>) -> Unit)? = null
		/**
		 * Set when results were ready before any callback existed.
		 */
		private var pendingDelivery = false
		
		override fun launch() {
			launchRequest(this)
		}
		
		override fun setCallback(callback: ((List<PermissionResult>) -> Unit)?) {
			this.callback = callback
			// A late callback gets results computed now, not the ones from when delivery was first
			// due.
			if (pendingDelivery) {
				callback?.invoke(results)
				pendingDelivery = false
			}
		}
		
		fun deliverResults() {
			// With no callback, delivery is deferred until setCallback is called.
			callback?.invoke(results) ?: run {
				pendingDelivery = true
			}
		}
	}
}
