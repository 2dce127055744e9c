package cropresult

import android.content.Intent
import crop.CroppedImage

/**
 * Puts the crop screen's result into its result intent.
 */
object CroppedImageIntents {
    const val EXTRA_CROPPED_IMAGE = "extra_cropped_image"

    @JvmStatic
    fun put(intent: Intent, image: CroppedImage) {
        intent.putExtra(EXTRA_CROPPED_IMAGE, image)
    }
}
