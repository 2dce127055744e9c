package picker

import android.app.Activity
import android.content.Intent
import app.activityresult.ActivityRequestFactory
import app.activityresult.ActivityRouter
import app.intent.IntentListener
import elnetia.AlbumArgs
import elnetia.AlbumIntentCodec
import multiselect.CameraLauncher

/**
 * The photo picker's ways out: an album of the gallery, another app's photo picker, and the result back to the
 * screen that opened the picker (the extras ImageSelectLauncher reads).
 */
class PickerPhotoRouter(
    private val activity: Activity,
    private val setupHandler: ActivityRouter,
    optionsResultHandler: ActivityRequestFactory,
    private val imagesIntentSerializer: AlbumIntentCodec
) {
    private val albumRequest = optionsResultHandler.createRequest()
    private val otherPhotos = CameraLauncher(optionsResultHandler)

    /** The album's answer; the album always finishes with RESULT_OK. */
    fun setOnSelectedCallback(callback: IntentListener?) {
        albumRequest.setResultListener(callback)
    }

    /** The photo another app picked, as the answer's data uri. */
    fun setOnCameraCallback(callback: IntentListener?) {
        otherPhotos.setOnImage { callback?.handleIntent(it) }
    }

    fun openAlbum(albumArgs: AlbumArgs) {
        albumRequest.launch(imagesIntentSerializer.toIntent(activity, albumArgs))
    }

    /** Opens another app to pick a photo from ("other photos" in the menu). */
    fun reset() {
        otherPhotos.show()
    }

    fun sendResult(pickerResult: PickerResult) {
        val intent = Intent()
            .putParcelableArrayListExtra("result_selected_images", pickerResult.selectedImages)
            .putParcelableArrayListExtra("result_cropped_images", pickerResult.croppedImages)
            .putParcelableArrayListExtra("result_image_descriptions", pickerResult.imageDescriptions)
            .putExtra("result_from", pickerResult.from)
        setupHandler.setResult(Activity.RESULT_OK, intent)
        setupHandler.finishActivity()
    }
}
