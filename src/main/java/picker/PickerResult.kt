package picker

import android.net.Uri
import crop.CroppedImage
import imageinfo.ImageDescription

/**
 * What the photo picker hands back to the screen that opened it; "from" tells where the photos came from
 * (1 the albums or the button, 2 the camera, 3 another app).
 */
class PickerResult(
    val selectedImages: ArrayList<Uri>,
    val croppedImages: ArrayList<CroppedImage>,
    val imageDescriptions: ArrayList<ImageDescription>,
    val from: Int
)
