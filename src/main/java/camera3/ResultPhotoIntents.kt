/*
 * Puts a result photo into a new intent and reads it back, using the single extra key
 * "result_photo" for both ImageItem and photo-file values. A reader must call the getter that
 * matches the type that was stored.
 */
package camera3

import android.content.Intent
import app.imagepicker.ImageItem
import photo.CameraResult as PhotoFile

class ResultPhotoIntents {

    fun getResultPhoto(intent: Intent): ImageItem {
        // The !! throws NullPointerException when the intent lacks the extra.
        return intent.getParcelableExtra<ImageItem>(RESULT_PHOTO)!!
    }

    fun getResultPhotoFile(intent: Intent): PhotoFile {
        return intent.getParcelableExtra<PhotoFile>(RESULT_PHOTO)!!
    }

    fun putResultPhoto(resultPhoto: ImageItem): Intent {
        val intent = Intent()
        intent.putExtra(RESULT_PHOTO, resultPhoto)
        return intent
    }

    fun putResultPhotoFile(resultPhoto: PhotoFile): Intent {
        val intent = Intent()
        intent.putExtra(RESULT_PHOTO, resultPhoto)
        return intent
    }

    companion object {
        private const val RESULT_PHOTO = "result_photo"
    }
}
