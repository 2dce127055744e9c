/*
 * Launches the camera result preview screen for a photo and routes what comes back to two
 * listeners. sendPhoto builds the intent through cameraResultPreviewInRoute and launches it with
 * the handler created in the constructor. The result listener turns a returned intent into an
 * ImageItem for photoListener, and the fallback listener turns it into a photo file for
 * previewListener. Null intents are ignored.
 */
package camera3

import android.content.Context
import app.activityresult.ActivityRequestFactory
import app.activityresult.ActivityResultHandler
import photo.CameraResult as PhotoFile

class CameraResultController(
    private val context: Context,
    requestFactory: ActivityRequestFactory,
    private val cameraResultPreviewInRoute: CameraResultPreviewIntents
) {

    private val requestClient: ActivityResultHandler = requestFactory.createRequest()
    private val resultIntents: ResultPhotoIntents = ResultPhotoIntents()

    private var previewListener: PreviewListener? = null
    private var photoListener: PhotoListener? = null

    /**
     * The listener fields are read only when a result arrives, so a listener set after sendPhoto
     * still receives it. A null listener means the result is dropped.
     */
    init {
        requestClient.setResultListener({
            if (it == null) return@setResultListener
            photoListener?.onPhotoReceived(resultIntents.getResultPhoto(it))
        })
        requestClient.setFallbackListener({
            if (it == null) return@setFallbackListener
            previewListener?.onPreviewReceived(resultIntents.getResultPhotoFile(it))
        })
    }

    fun sendPhoto(photo: PhotoFile) {
        val intent = cameraResultPreviewInRoute.buildIntent(
            context,
            photo
        )
        requestClient.launch(intent)
    }

    fun setPreviewListener(previewListener: PreviewListener?) {
        this.previewListener = previewListener
    }

    fun setPhotoListener(photoListener: PhotoListener?) {
        this.photoListener = photoListener
    }
}
