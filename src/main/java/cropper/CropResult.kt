package cropper

import android.net.Uri

/**
 * What the crop screen made of a picked image: the file its cropped part went to.
 */
class CropResult(val cropped: Uri)
