package crop

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A picked image and the file its cropped part went to (the same uri when nothing was cut off).
 */
@Parcelize
class CroppedImage(
    @JvmField val originalUri: Uri,
    @JvmField val croppedUri: Uri
) : Parcelable
