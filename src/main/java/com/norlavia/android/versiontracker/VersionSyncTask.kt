/*
 * Background task that runs one update check. HttpException is swallowed and any other Throwable
 * is rethrown, so HTTP failures end quietly with null.
 */
package com.norlavia.android.versiontracker

import app.background.BackgroundTask
import com.norlavia.android.belnelio.exception.HttpException

data class VersionSyncTask(
    private val versionTracker: VersionTracker,
) : BackgroundTask<Void?> {

    @Throws(HttpException::class)
    override fun run(): Void? {
        try {
            versionTracker.checkForUpdate()
        } catch (t: Throwable) {
            if (t !is HttpException) throw t
        }
        return null
    }

}
