package capture

import android.content.Intent
import android.provider.MediaStore
import app.activityresult.ActivityRequestFactory
import app.intent.IntentListener
import photo.CameraResult

/**
 * Opens a camera screen for result to shoot a photo into a given file ([sendPhoto]) and tells
 * whether the shot was taken (RESULT_OK) or the camera was left (RESULT_CANCELED). The subclasses
 * differ only in which camera they open.
 */
abstract class PhotoCoordinator(requestFactory: ActivityRequestFactory) {

    private val request = requestFactory.createRequest()

    /** The camera to open; the file to write goes in as MediaStore.EXTRA_OUTPUT. */
    protected abstract fun cameraIntent(): Intent

    /**
     * The camera writes the photo into [photo]'s uri, so it is granted write access to it.
     */
    fun sendPhoto(photo: CameraResult) {
        val intent = cameraIntent()
            .putExtra(MediaStore.EXTRA_OUTPUT, photo.uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        request.launch(intent)
    }

    fun setOnPhotoTaken(listener: (() -> Unit)?) {
        request.setResultListener(listener?.let { IntentListener { _ -> it() } })
    }

    fun setOnCanceled(listener: (() -> Unit)?) {
        request.setFallbackListener(listener?.let { IntentListener { _ -> it() } })
    }
}
