package elnetia

import android.net.Uri
import app.crop.CroppedImage
import app.description.ImageDescription

/**
 * Every field travels as an Intent extra through AlbumIntentCodec, so field types must stay
 * parcelable or serializable.
 */
internal class AlbumArgs(
  val albumId: String,
  val albumName: String,
  val maxSelected: Int,
  val allowCamera: Boolean,
  val newFlow: Boolean,
  val longClickEnabled: Boolean,
  val selectedImages: ArrayList<Uri>,
  val croppedImages: ArrayList<CroppedImage>,
  val imageDescriptions: ArrayList<ImageDescription>,
  val showDescription: Boolean,
  val newCamera: Boolean
)
