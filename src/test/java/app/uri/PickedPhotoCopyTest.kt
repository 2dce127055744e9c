/*
 * PhotoPickerController is driven through SaveSelectedAction with two selected Uris: a content Uri
 * under the Google Photos provider authority, backed by an EXIF-rotated JPEG, and a local file
 * Uri. Work runs on a synchronous executor, so the photos callback fires before `invoke` returns.
 * The test checks the returned list and flag, and that the remote photo was copied into cacheDir
 * with upright pixels, normal orientation and its camera make kept. It also checks that the
 * loading dialog is closed and that CleanupTask deletes the copy.
 */
package app.uri

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.core.AppContext
import app.imagepicker.ImageSize
import app.photo.PhotoCompressor
import app.background.BackgroundExecutor
import app.dialogs.AlrevioDialogFactory
import app.dialogs.DialogPresenter
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.interact.BgInteractor
import com.norlavia.android.multiselectgallery.pickerphoto.ui.recent.SaveSelectedAction
import photopicker.SelectedImagesState
import photos.PhotoPickerController
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickedPhotoCopyTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A 40x20 JPEG shot turned by 90 degrees, by a named camera. */
    private fun jpeg(): ByteArray {
        val file = File(app.cacheDir, "src.jpg")
        // The source is a 40×20 solid blue bitmap compressed as JPEG at quality 90.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The EXIF tags are changed in memory and written into the file by `saveAttributes`.
        ExifInterface(file).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            setAttribute(ExifInterface.TAG_MAKE, "Pixel")
        }.saveAttributes()
        // The file is deleted after reading, so the bytes are reachable only through the content
        // resolver.
        return file.readBytes().also { file.delete() }
    }

    class HostActivity : AlrevioActivity()

    @Test
    fun `two picked photos come back, a Google Photos one copied upright into a local JPEG, cleanup removes the copies`() {
        AppContext.init(app)
        val bytes = jpeg()
        val remote = Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/photo.jpg")
        /**
         * The supplier creates a new stream for each open, so the picker can read the content Uri
         * more than once.
         */
        shadowOf(app.contentResolver).registerInputStreamSupplier(remote) { bytes.inputStream() }
        /**
         * This file is never written; the test expects its Uri to come back unchanged in second
         * place.
         */
        val local = Uri.fromFile(File(app.filesDir, "kept.jpg"))
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val direct = Executor { it.run() }
        val bg = BgInteractor(BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build(), activity.lifecycle)
        val compressor = PhotoCompressor(app)
        val loading = DialogPresenter(activity.dialogRegistry(), AlrevioDialogFactory(activity, "..."))
        /**
         * The 40×20 source is within 1000×1000, and the test expects its copy at 20×40, unscaled.
         */
        val picker = PhotoPickerController(bg, compressor, ImageSize(1000, 1000), loading)
        var returned: Pair<List<Uri>, Int>? = null
        /**
         * The callback receives the list of Uris and an Int flag, which this test expects to be 1.
         */
        picker.photosCallback = { photos, flag -> returned = photos to flag }
        val selection = SelectedImagesState(activity.stateRegistry()).apply { selectedImages = arrayListOf(remote, local) }

        SaveSelectedAction(picker, selection).invoke()

        val (photos, flag) = returned!!
        assertEquals(1, flag)
        assertEquals(local, photos[1])
        val file = File(photos[0].path!!)
        assertEquals(app.cacheDir, file.parentFile)
        val upright = BitmapFactory.decodeFile(file.path)
        /**
         * Rotating by 90 degrees swaps the dimensions, so the 40×20 source becomes 20 wide and 40
         * tall.
         */
        assertEquals(20 to 40, upright.width to upright.height)
        val exif = ExifInterface(file)
        /**
         * The copy's orientation is normal, so a viewer that honours EXIF will not rotate the
         * already-turned pixels again.
         */
        assertEquals(ExifInterface.ORIENTATION_NORMAL, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
        assertEquals("Pixel", exif.getAttribute(ExifInterface.TAG_MAKE))
        /**
         * The loading dialog shown while copying is closed by the time the callback has run.
         */
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        /**
         * CleanupTask, given the same compressor, deletes the copy made in cacheDir.
         */
        CleanupTask(compressor).run()
        assertFalse(file.exists())
    }
}
