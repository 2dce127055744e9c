/*
 * Holds the settings and image selections for the album screen, each carried as one Intent extra
 * by AlbumIntentCodec.
 */
package elnetia

import android.net.Uri
import crop.CroppedImage
import imageinfo.ImageDescription

class AlbumArgs(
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
