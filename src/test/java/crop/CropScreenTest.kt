/*
 * Drives CropActivity end to end on a JPEG written to the cache directory. photo() makes a 40x20
 * red image tagged with a 90 degree EXIF rotation, and open() starts the activity with a source
 * and a target uri. Each test sets a crop rectangle on the CropImageView, taps the view with id
 * flip and reads the activity's result. The rendered bitmaps need Robolectric's native graphics
 * mode. Both tests write the same photo.jpg in the same cache directory.
 */
package crop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.norlavia.android.crop.ui.CropActivity
import com.theartofdev.edmodo.cropper.CropImageView
import cropresult.CroppedImageIntents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.mibevia.fines.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropScreenTest {

    private val dir = RuntimeEnvironment.getApplication().cacheDir

    /** A 40x20 photo whose EXIF says it was shot turned by 90 degrees. */
    private fun photo(): Uri {
        val file = File(dir, "photo.jpg")
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The rotation is written after compression because compress() writes no orientation tag;
        // saveAttributes() rewrites the file in place.
        ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString()) }.saveAttributes()
        return Uri.fromFile(file)
    }

    private fun open(source: Uri, target: Uri): ActivityController<CropActivity> =
        Robolectric.buildActivity(CropActivity::class.java, CropActivity.createIntent(RuntimeEnvironment.getApplication(), source, target)).setup()

    @Test
    fun `the photo is turned by its EXIF rotation, cropped and saved to the result uri`() {
        val source = photo()
        val target = Uri.fromFile(File(dir, "cropped.jpg"))
        val activity = open(source, target).get()
        val view = activity.findViewById<CropImageView>(R.id.crop_image)
        // 40x20 turned by 90 degrees gives an image 20 wide and 40 high, so the view must already
        // have applied the EXIF tag.
        assertEquals(Rect(0, 0, 20, 40), view.wholeImageRect)

        // Left 0 to 20 and top 10 to 30 make a 20x20 square in the middle of the turned image,
        // which is why the saved file must decode to 20 by 20.
        view.setCropRect(Rect(0, 10, 20, 30))
        activity.findViewById<android.view.View>(R.id.flip).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The !! makes a missing extra fail the test at once.
        val image = shadowOf(activity).resultIntent.getParcelableExtra<CroppedImage>(CroppedImageIntents.EXTRA_CROPPED_IMAGE)!!
        assertEquals(source, image.originalUri)
        assertEquals(target, image.croppedUri)
        val saved = BitmapFactory.decodeFile(target.path!!)
        assertEquals(20 to 20, saved.width to saved.height)
    }

    @Test
    fun `an uncut photo goes back as it is, a failed save cancels`() {
        val source = photo()
        // No crop rectangle is set, so the whole image stays selected.
        val whole = open(source, Uri.fromFile(File(dir, "unused.jpg"))).get()
        whole.findViewById<android.view.View>(R.id.flip).performClick()
        val image = shadowOf(whole).resultIntent.getParcelableExtra<CroppedImage>(CroppedImageIntents.EXTRA_CROPPED_IMAGE)!!
        assertEquals(source, image.croppedUri)
        // With nothing cut, the source uri is returned and the target file is never written.
        assertFalse(File(dir, "unused.jpg").exists())

        // The parent directories of this target do not exist, so writing the file fails.
        val failing = open(source, Uri.fromFile(File(dir, "missing/dir/out.jpg"))).get()
        failing.findViewById<CropImageView>(R.id.crop_image).setCropRect(Rect(0, 0, 10, 10))
        failing.findViewById<android.view.View>(R.id.flip).performClick()
        // A failed save finishes with RESULT_CANCELED and no data intent, not with a partial
        // result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failing).resultCode)
        assertNull(shadowOf(failing).resultIntent)
    }
}
