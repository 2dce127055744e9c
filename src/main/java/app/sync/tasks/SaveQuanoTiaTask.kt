/*
 * Background task that forwards a saved response and act details to FinesSynchronizer.syncElraTix,
 * but only when all three act fields are present.
 */
package app.sync.tasks

import app.sync4.FinesSynchronizer
import app.background.BackgroundTask
import com.norlavia.android.bg.BgTaskException

class SaveQuanoTiaTask(
    private val synchronizationRepository: FinesSynchronizer,
    private val quanoTiaNumber: String,
    private val actDate: String?,
    private val actRegion: String?,
    private val actSerial: String?,
    private val rawJsonResponse: String
) : BackgroundTask<Unit> {

    // Photos are only synchronized when all act details are known
    @Throws(BgTaskException::class)
    override fun run() {
        // If any field is null, run returns without syncing or throwing. The private vals
        // smart-cast to String inside the block.
        if (actDate != null && actRegion != null && actSerial != null) {
            synchronizationRepository.syncElraTix(
                quanoTiaNumber,
                actDate,
                actRegion,
                actSerial,
                rawJsonResponse
            )
        }
    }
}
