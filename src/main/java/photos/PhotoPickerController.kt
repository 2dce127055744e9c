/*
 * Copies picked photo URIs on a background task and reports the outcome through two settable
 * callbacks. The init block registers start, success and error handlers for UriCopyTask before any
 * task can be bound. savePhotos then builds a task and binds it for tracking. The loading dialog
 * is shown while the task runs, and either outcome hides it before calling photosCallback or
 * cancelCallback.
 */
package photos

import android.net.Uri
import app.dialogs.DialogPresenter
import app.imagepicker.ImageSize
import app.photo.PhotoCompressor
import app.uri.UriCopyTask
import app.background.BackgroundError
import com.norlavia.android.alrevio.interact.BgInteractor

class PhotoPickerController(
    private val bgInteractor: BgInteractor,
    private val cacheManager: PhotoCompressor,
    private val maxPhotoSizeInCache: ImageSize,
    private val loadingDialog: DialogPresenter
) {
    init {
        bgInteractor.newBuilder(UriCopyTask::class.java)
            .onStart { showLoading(it) }
            .onSuccess { saveResultTask, result -> onSaveResult(saveResultTask, result) }
            .onError { saveResultTask, error -> onSaveFailed(saveResultTask, error) }
            .register()
    }

    /**
     * Both callbacks are called with a safe call, so while one is null its outcome is dropped once
     * the dialog hides.
     */
    var photosCallback: ((photos: ArrayList<Uri>, pickFlag: Int) -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    private fun showLoading(saveTask: UriCopyTask) {
        loadingDialog.show()
    }

    private fun onSaveResult(saveTask: UriCopyTask, result: UriCopyTask.CopyResult?) {
        // A null result becomes an empty copy result, so a success still reaches photosCallback.
        val savedPhotos = result ?: UriCopyTask.CopyResult.empty()
        loadingDialog.hide()
        photosCallback?.invoke(savedPhotos.copiedUris, savedPhotos.resultFlags)
    }

    private fun onSaveFailed(saveTask: UriCopyTask, error: BackgroundError) {
        loadingDialog.hide()
        cancelCallback?.invoke()
    }

    fun savePhotos(photosUri: ArrayList<Uri>, pickFlag: Int) {
        val saveTask = UriCopyTask(
            photosUri,
            maxPhotoSizeInCache,
            cacheManager,
            pickFlag
        )
        // This task's start, success and error events go to the handlers registered in init.
        bgInteractor.bindForTracking(saveTask)
    }
}
