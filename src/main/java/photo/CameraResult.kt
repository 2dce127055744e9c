package photo

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A photo file of the camera flow (a shot, or the temp file a crop goes to), by its content uri.
 */
@Parcelize
class CameraResult(@JvmField val uri: Uri) : Parcelable
