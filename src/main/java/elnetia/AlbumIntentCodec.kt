/*
 * Converts AlbumArgs into an Intent that starts AlbumActivity, and back again, with one string key
 * per field. Both methods must use identical keys, because renaming a key in only one of them
 * silently loses that value.
 */
package elnetia

import android.content.Context
import android.content.Intent
import com.norlavia.android.multiselectgallery.album.ui.AlbumActivity

class AlbumIntentCodec {

  /**
   * A missing string or list extra throws NullPointerException through !!, while missing number
   * and flag extras fall back to 0 and false.
   */
  fun fromIntent(intent: Intent): AlbumArgs = with(intent) {
    AlbumArgs(
      albumId = getStringExtra("album_album_id")!!,
      albumName = getStringExtra("album_album_name")!!,
      maxSelected = getIntExtra("album_max_selected", 0),
      allowCamera = getBooleanExtra("album_allow_camera", false),
      newFlow = getBooleanExtra("album_new_flow", false),
      longClickEnabled = getBooleanExtra("album_long_click_enabled", false),
      imageDescriptions = getParcelableArrayListExtra("album_image_descriptions")!!,
      croppedImages = getParcelableArrayListExtra("album_cropped_images")!!,
      selectedImages = getParcelableArrayListExtra("album_selected_images")!!,
      showDescription = getBooleanExtra("show_description", false),
      newCamera = getBooleanExtra("new_camera", false)
    )
  }

  /**
   * Targets AlbumActivity explicitly and writes each field under the key that fromIntent reads.
   */
  fun toIntent(context: Context, data: AlbumArgs): Intent = Intent(context, AlbumActivity::class.java).apply {
    putExtra("album_album_id", data.albumId)
    putExtra("album_album_name", data.albumName)
    putExtra("album_max_selected", data.maxSelected)
    putExtra("album_allow_camera", data.allowCamera)
    putExtra("album_new_flow", data.newFlow)
    putExtra("album_long_click_enabled", data.longClickEnabled)
    putExtra("album_image_descriptions", data.imageDescriptions)
    putParcelableArrayListExtra("album_selected_images", data.selectedImages)
    putParcelableArrayListExtra("album_cropped_images", data.croppedImages)
    putExtra("show_description", data.showDescription)
    putExtra("new_camera", data.newCamera)
  }

  companion object
}
