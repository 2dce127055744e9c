package photoupload

import android.content.Context
import android.content.Intent
import app.picker.PickerIntentFactory
import app.imagepicker.ImageSize
import app.picker.PickerOptions

/**
 * The photo picker's intent: opens the multiselect gallery's picker with the caller's options, one extra each.
 * The picker screen reads them back from the same keys ([create]).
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
            .putExtra("goto_specific_camera", options.gotoSpecificCamera)

    /** The options [createIntent] put into the picker's intent. */
    fun create(intent: Intent): PickerOptions = PickerOptions(
        intent.getIntExtra("max_photo_count", 0),
        ImageSize(intent.getIntExtra("max_width", 0), intent.getIntExtra("max_height", 0)),
        intent.getBooleanExtra("goto_camera", false),
        intent.getBooleanExtra("new_flow", false),
        intent.getBooleanExtra("removing_is_allowed", false),
        intent.getBooleanExtra("show_menu", false),
        intent.getBooleanExtra("goto_specific_camera", false)
    )

    private companion object {
        const val PICKER = "com.norlavia.android.multiselectgallery.pickerphoto.ui.PhotoPickerActivity"
    }
}
