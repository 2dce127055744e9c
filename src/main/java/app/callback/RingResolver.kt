package app.callback

import sharebus.SharedRepository
import sharebus.SharedResult

/**
 * Tries to get the ring from the saved storage, but if it is empty
 * tries the local ring of the current app and the rings of all other available apps
 */
class RingResolver(
    private val userSharedStorage: UserSharedStorage,
    private val sharedRepository: SharedRepository,
    private val currentApp: AppKind,
    private val errorReporter: ErrorCallback?
) : TextProvider {

    /**
     * Errors are reported, but the result is still returned to the caller.
     */
    private fun fetchRing(app: AppKind): SharedResult<String> {
        val packageName = app.packageName
        return sharedRepository.read(
            "ring",
            "$packageName.user.data.sharebus",
            String::class
        ).apply { error?.let { errorReporter?.onError(it) } }
    }

    /**
     * Empty strings count as missing.
     */
    override fun getText(): String? {
        val ring = userSharedStorage.getSavedRing()
        if (!ring.isNullOrEmpty()) {
            return ring
        }
        for (app in AppKind.values()) {
            // The current app uses its local ring instead of shared data. Its place in AppKind
            // decides its priority against the other apps.
            if (app == currentApp) {
                val localRing = userSharedStorage.getLocalRing()
                if (localRing.isNullOrEmpty()) continue
                userSharedStorage.saveRing(localRing)
                return localRing
            }
            val remoteRing = fetchRing(app).data?.value
            if (remoteRing.isNullOrEmpty()) continue
            userSharedStorage.saveRing(remoteRing)
            return remoteRing
        }
        // Nothing is saved when no ring is found, so the next call searches again.
        return null
    }
}
