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

    /**
     * Read at delivery time, so the most recently set callback gets the result. With none set, the
     * result is dropped.
     */
    private var callback: ResultCallback<DATA>? = null

    override fun setCallback(callback: ResultCallback<DATA>?) {
        this.callback = callback
    }

    fun getCallback() = callback

    fun enqueueRecognize(preparedImageFile: Uri) {
        bgInteractor.e(RecognizeTask(preparedImageFile, detectorDataSource), RecognizeTask.TASK_ID)
    }

    /**
     * This tag must match the one used in observeSavePhoto.
     */
    fun enqueueSavePhoto(imageData: ByteBuffer) {
        bgInteractor.e(
            SavePhotoTask(imageData, 656, 784),
            "sor_save_photo_task"
        )
    }

    /**
     * The result arrives typed as Any, hence the unchecked cast to DATA.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeRecognize(
        onSuccess: (imageUri: Uri) -> Unit,
        onError: (imageUri: Uri, error: BackgroundError?) -> Unit,
        onLoading: (imageUri: Uri) -> Unit
    ) {
        bgInteractor.h(RecognizeTask::class.java, RecognizeTask.TASK_ID)
            .c { task, result ->
                if (result == null) onError(task.photoUri, null)
                else {
                    onSuccess(task.photoUri)
                    // Runs only after onSuccess has been called for the same photo.
                    getCallback()?.onResult(result as DATA)
                }
            }
            .a { task, error -> onError(task.photoUri, error) }
            .b { task -> onLoading(task.photoUri) }
            .d()
    }

    fun observeSavePhoto(
        onSuccess: (file: File) -> Unit,
        onError: () -> Unit,
        onLoading: () -> Unit
    ) {
        bgInteractor.h(SavePhotoTask::class.java, "sor_save_photo_task")
            .c { _, file ->
                if (file == null) onError()
                else onSuccess(file)
            }
            .a { _, _ -> onError() }
            .b { onLoading() }
            .d()
    }
}
