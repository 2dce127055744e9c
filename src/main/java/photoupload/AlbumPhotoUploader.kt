package photoupload

import android.content.Context
import android.content.Intent
import app.picker.PickerIntentFactory
import app.picker.PickerOptions

/**
 * The photo picker's intent: opens the multiselect gallery's picker with the caller's options, one extra each.
 * The picker screen reads them back from the same keys.
 */
class AlbumPhotoUploader : PickerIntentFactory {

    override fun createIntent(context: Context, options: PickerOptions): Intent =
        Intent().setClassName(context, PICKER)
            .putExtra("max_photo_count", options.maxPhotoCount)
            .putExtra("max_width", options.maxSize.width)
            .putExtra("max_height", options.maxSize.height)
            .putExtra("goto_camera", options.gotoCamera)
            .putExtra("new_flow", options.newFlow)
            .putExtra("removing_is_allowed", options.removingIsAllowed)
            .putExtra("show_menu", options.isNeedToShowMenu)
            .putExtra("edit_enabled", options.editEnabled)

    private companion object {
        const val PICKER = "com.norlavia.android.multiselectgallery.pickerphoto.ui.PhotoPickerActivity"
    }
}
