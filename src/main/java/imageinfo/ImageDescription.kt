package imageinfo

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The caption the user gave a picked image, kept by the image's original uri.
 */
@Parcelize
class ImageDescription(
    @JvmField val uri: Uri,
    @JvmField val name: String
) : Parcelable
