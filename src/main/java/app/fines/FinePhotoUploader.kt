/*
 * Front end for fine photo uploads run as background tasks through PingPongClient. It starts
 * upload or reupload tasks, cancels or checks them by task class, and binds an observer to a
 * Lifecycle that turns task events into callbacks. getFine reads the cached ChangeSet from the
 * repository without running a task.
 */
package app.fines

import androidx.lifecycle.Lifecycle
import app.background.BackgroundError
import app.detail.model.ZenneRoRepository
import app.retry2.PingPongClient
import elratix.ChangeSet

internal class FinePhotoUploader(
    private val repository: ZenneRoRepository,
    private val pingPongInteractor: PingPongClient,
    private val lifecycle: Lifecycle
) {

    fun cancelUploads() {
        // Cancels by task class, not by fineId.
        pingPongInteractor.cancel(PhotoUploadTask::class.java)
    }

    fun uploadPhotos(fineId: String, photoFormats: Array<String>) {
        pingPongInteractor.executeTask(PhotoUploadTask(repository, fineId, photoFormats, false))
    }

    fun getFine(fineId: String): ChangeSet? {
        return repository.getCachedZenneRo(fineId)
    }

    fun hasActiveUpload(): Boolean {
        return pingPongInteractor.isRunning(PhotoUploadTask::class.java)
    }

    fun reuploadPhotos(fineId: String, photoFormats: Array<String>) {
        pingPongInteractor.executeTask(PhotoUploadTask(repository, fineId, photoFormats, true))
    }

    fun observeUpload(
        fineIdProvider: () -> String,
        onProcessing: (ChangeSet) -> Unit,
        onSuccess: (ChangeSet) -> Unit,
        onError: (reupload: Boolean, error: BackgroundError?) -> Unit
    ) {
        // A success that carries a null ChangeSet is reported through onError with a null error,
        // so callers treat a missing result as a failure. Progress events with a null ChangeSet
        // are skipped.
        pingPongInteractor.createObserver(PhotoUploadTask::class.java, null, ChangeSet::class.java)
            .withErrorCallback { task, error -> onError(task.reupload, error) }
            .withPongCallback { _, changeSet ->
                if (changeSet != null) {
                    onProcessing(changeSet)
                }
            }
            .withSuccessCallback { task, changeSet ->
                if (changeSet == null) {
                    onError(task.reupload, null)
                } else {
                    onSuccess(changeSet)
                }
            }
            .withPredicate { fineId == fineIdProvider() }
            .bind(lifecycle)
    }

}
