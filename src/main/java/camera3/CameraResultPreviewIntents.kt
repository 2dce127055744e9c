/*
 * Builds the intent that opens CameraResultPreviewActivity with a photo attached, and reads a
 * photo back from an intent under the same extra key.
 */
package camera3

import android.content.Context
import android.content.Intent
import com.norlavia.android.multiselectgallery.camera.CameraResultPreviewActivity
import photo.CameraResult as PhotoFile

class CameraResultPreviewIntents {
    fun getOutputPhotoFileUri(intent: Intent): PhotoFile {
        // The !! throws NullPointerException when the intent has no photo under the key.
        return intent.getParcelableExtra<PhotoFile>(CAMERA_RESULT_PREVIEW_OUTPUT_PHOTO_PATH)!!
    }

    fun buildIntent(
        context: Context,
        outputPhoto: PhotoFile
    ): Intent {
        val intent = Intent(
            context,
            CameraResultPreviewActivity::class.java
        )
        intent.putExtra(CAMERA_RESULT_PREVIEW_OUTPUT_PHOTO_PATH, outputPhoto)
        return intent
    }

    companion object {
        private const val CAMERA_RESULT_PREVIEW_OUTPUT_PHOTO_PATH = "output_photo_file_uri"
    }
}
