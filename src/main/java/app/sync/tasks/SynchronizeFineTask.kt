/*
 * Background task that passes a car number, a sor code and a raw JSON response to
 * FinesSynchronizer.syncFinesList.
 */
package app.sync.tasks

import app.sync4.FinesSynchronizer
import app.background.BackgroundTask
import com.norlavia.android.bg.BgTaskException
import com.norlavia.android.belnelio.exception.HttpException

class SynchronizeFineTask(
    private val synchronizationRepository: FinesSynchronizer,
    private val fullCarNumber: String,
    sor: String,
    private val rawJsonResponse: String
) : BackgroundTask<Unit> {

    /**
     * Stores the constructor's sor argument under the name that run() uses.
     */
    private val sorCode = sor

    @Throws(BgTaskException::class, HttpException::class)
    override fun run() {
        // No catch here, so any exception from syncFinesList propagates to the caller. @Throws
        // exposes BgTaskException and HttpException to Java callers.
        synchronizationRepository.syncFinesList(fullCarNumber, sorCode, rawJsonResponse)
    }
}
