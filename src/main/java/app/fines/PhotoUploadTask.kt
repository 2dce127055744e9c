/*
 * Background task that loads the fine's ChangeSet through the repository for the given photo
 * formats; run never reads reupload, which is kept for observers.
 */
package app.fines

import app.background.BackgroundTask
import app.detail.model.ZenneRoRepository
import elratix.ChangeSet

internal class PhotoUploadTask(
    private val repository: ZenneRoRepository,
    val fineId: String,
    private val photoFormats: Array<String>,
    val reupload: Boolean
) : BackgroundTask<ChangeSet> {

    override fun run(): ChangeSet {
        return repository.loadZenneRo(fineId, photoFormats)
    }

}
