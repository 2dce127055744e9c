/*
 * Runs CameraResultPreviewActivity on one camera photo, whose UI is looked up in the latest
 * dialog. Captions are typed through the caption editor. The first test confirms the photo with a
 * trimmed caption. The second crops it, expects the cropped Uri to replace the original and the
 * caption to survive the crop, then shows that a blank caption is returned as empty.
 */
package com.norlavia.android.multiselectgallery.camera

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import app.imagepicker.ImageItem
import camera3.CameraResultPreviewIntents
import camera3.ResultPhotoIntents
import com.norlavia.android.crop.ui.CropActivity
import crop.CroppedImage
import cropresult.CroppedImageIntents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import photo.CameraResult
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppTest

/** The camera's photo in the preview gallery, captioned, cropped and handed back. */
@RunWith(RobolectricTestRunner::class)
class CameraResultPreviewTest : AppTest() {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val photo = Uri.parse("content://com.example.fines.imageForCameraProvider/photos/shot.jpg")

    /**
     * The screen is started with the intent CameraResultPreviewIntents builds for a single
     * CameraResult.
     */
    private fun open(): Activity = Robolectric.buildActivity(CameraResultPreviewActivity::class.java,
        CameraResultPreviewIntents().buildIntent(context, CameraResult(photo))).setup().get()

    /**
     * Idles the main looper first so pending dialog work has run. Every lookup goes to the latest
     * dialog, not the activity.
     */
    private fun <T : View> view(id: Int): T {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    /**
     * image_count opens the caption editor, and editCaptionDoneButton applies the typed text.
     */
    private fun caption(text: String) {
        view<View>(R.id.image_count).performClick()
        view<EditText>(R.id.comment_input).setText(text)
        view<View>(R.id.editCaptionDoneButton).performClick()
    }

    /**
     * Requires RESULT_OK, then decodes the result intent through ResultPhotoIntents into one
     * ImageItem.
     */
    private fun result(screen: Activity): ImageItem {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        return ResultPhotoIntents().getResultPhoto(shadowOf(screen).resultIntent)
    }

    @Test
    fun `the photo is shown and, confirmed, goes back with its caption`() {
        val screen = open()
        assertEquals(1, view<ViewPager>(R.id.view_pager).adapter!!.count)
        // Leading and trailing spaces are expected to be trimmed, giving "Номер крупно".
        caption("  Номер крупно ")

        view<View>(R.id.action_bar).performClick()
        assertEquals(ImageItem(photo, null, "Номер крупно"), result(screen))
    }

    @Test
    fun `a cropped photo goes back in place of the original, with its caption, a blank caption removes it`() {
        val screen = open()
        caption("Номер")
        // ib_back starts CropActivity for a result, passing the Uri the cropped file should go to.
        view<View>(R.id.ib_back).performClick()
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, crop.intent.component!!.className)
        val target = crop.intent.getParcelableExtra<Uri>("extra_result_image_uri")!!
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
            Intent().putExtra(CroppedImageIntents.EXTRA_CROPPED_IMAGE, CroppedImage(photo, target)))
        // The caption typed before the crop is still in the input after the crop result.
        assertEquals("Номер", view<EditText>(R.id.comment_input).text.toString())
        caption("   ")

        view<View>(R.id.action_bar).performClick()
        // The result holds the cropped Uri, and the whitespace-only caption comes back as "".
        assertEquals(ImageItem(target, null, ""), result(screen))
    }
}
