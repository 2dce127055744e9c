/*
 * Enqueues background recognition and photo-save tasks through a BgInteractor and passes their
 * outcomes to lambdas supplied by the caller. Each task type is bound and observed under one fixed
 * string id, so enqueue and observe must use matching ids. After a successful recognition, the
 * stored ResultCallback, if one is set, also receives the result. The callback is read when the
 * result is delivered, not when the task is enqueued.
 */
package app.sor

import android.net.Uri
import app.background.BackgroundError
import com.norlavia.android.alrevio.interact.BgInteractor
import app.network.DataFetcher
import java.io.File
import java.nio.ByteBuffer

class SorTaskRunner<DATA : Any>(
    private val bgInteractor: BgInteractor,
    private val detectorDataSource: DataFetcher<DATA>
) : CallbackHolder<DATA> {

    private var callback: ResultCallback<DATA>? = null

    override fun setCallback(callback: ResultCallback<DATA>?) {
        this.callback = callback
    }

    fun getCallback() = callback

    fun enqueueRecognize(preparedImageFile: Uri) {
        bgInteractor.bindWithOwner(RecognizeTask(preparedImageFile, detectorDataSource), RecognizeTask.TASK_ID)
    }

    fun enqueueSavePhoto(imageData: ByteBuffer) {
        bgInteractor.bindWithOwner(
            SavePhotoTask(imageData, 656, 784),
            "sor_save_photo_task"
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun observeRecognize(
        onSuccess: (imageUri: Uri) -> Unit,
        onError: (imageUri: Uri, error: BackgroundError?) -> Unit,
        onLoading: (imageUri: Uri) -> Unit
    ) {
        bgInteractor.newBuilder(RecognizeTask::class.java, RecognizeTask.TASK_ID)
            .onSuccess { task, result ->
                if (result == null) onError(task.photoUri, null)
                else {
                    onSuccess(task.photoUri)
                    // The result arrives untyped and is cast to DATA without a check. onSuccess
                    // has already run by this point.
                    getCallback()?.onResult(result as DATA)
                }
            }
            .onError { task, error -> onError(task.photoUri, error) }
            .onStart { task -> onLoading(task.photoUri) }
            .build()
    }

    fun observeSavePhoto(
        onSuccess: (file: File) -> Unit,
        onError: () -> Unit,
        onLoading: () -> Unit
    ) {
        bgInteractor.newBuilder(SavePhotoTask::class.java, "sor_save_photo_task")
            .onSuccess { _, file ->
                if (file == null) onError()
                else onSuccess(file)
            }
            .onError { _, _ -> onError() }
            .onStart { onLoading() }
            .build()
    }
}
