/*
 * Tests the album screen over a stub media store with four images, three of them in album "42". It
 * checks listing order, selection order, the selection limit, and replacing a picked image with
 * its crop. Each test opens the album, taps list items that are laid out by hand, then confirms
 * and reads the picked Uris from the finish result.
 */
package com.norlavia.android.multiselectgallery.album.ui

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import elnetia.AlbumArgs
import elnetia.AlbumIntentCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import crop.CroppedImage
import cropresult.CroppedImageIntents
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppProcess
import stubs.MediaStoreProvider
import stubs.MediaStoreProvider.Companion.addImage

/** The album lists its media store images; picked ones go back to the picker. */
@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var newest: Uri
    private lateinit var middle: Uri

    /**
     * The fourth addImage value decides order: d.jpg with 400 is expected first, then c.jpg with
     * 300. The image in album "7" must not be listed.
     */
    @Before
    fun media() {
        AppProcess.restart()
        val store = MediaStoreProvider.install()
        store.addImage("42", "Camera", "a.jpg", 100)
        store.addImage("7", "Downloads", "b.jpg", 200)
        middle = store.addImage("42", "Camera", "c.jpg", 300)
        newest = store.addImage("42", "Camera", "d.jpg", 400)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After
    fun end() = AppProcess.restart()

    /**
     * The fifth AlbumArgs value is the flag passed as newFlow. The looper is idled so the media
     * query's results reach the list before any tap.
     */
    private fun open(maxSelected: Int, newFlow: Boolean = false): Activity {
        val args = AlbumArgs("42", "Camera", maxSelected, false, newFlow, false, arrayListOf(), arrayListOf(), arrayListOf(), false, false)
        val activity = Robolectric.buildActivity(AlbumActivity::class.java, AlbumIntentCodec().toIntent(app, args)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * A RecyclerView binds view holders only after measure and layout. Without them
     * findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun tap(activity: Activity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.imageView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Confirming through action_bar must finish with RESULT_OK and the send flag set. The picked
     * Uris come back in the order they were tapped.
     */
    private fun finish(activity: Activity): List<Uri> {
        activity.findViewById<View>(R.id.action_bar).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertTrue(result.getBooleanExtra("result_is_need_to_send", false))
        return result.getParcelableArrayListExtra<Uri>("result_selected_images")!!
    }

    @Test
    fun `the album's images are listed newest first and the two picked go back`() {
        val activity = open(5)
        // Three items: only album "42"'s images are listed.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        tap(activity, 0)
        tap(activity, 1)
        assertEquals(listOf(newest, middle), finish(activity))
    }

    @Test
    fun `a pick over the maximum is refused with a toast`() {
        val activity = open(2)
        tap(activity, 0)
        tap(activity, 1)
        tap(activity, 2)
        // With a limit of 2 the third tap shows this toast, and the selection stays at the first
        // two.
        assertEquals("Вы не можете выбрать больше 2 фото", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(newest, middle), finish(activity))
    }

    @Test
    fun `an image cropped from the viewer takes its place in the album and is picked`() {
        // In this flow a tap opens a viewer dialog instead of selecting. The dialog's ib_back
        // button starts the crop screen.
        val activity = open(5, newFlow = true)
        tap(activity, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ib_back).performClick()
        val crop = shadowOf(activity).nextStartedActivityForResult
        val target = crop.intent.getParcelableExtra<Uri>("extra_result_image_uri")!!
        // The crop result pairs the original Uri with the target the album itself chose.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
            Intent().putExtra(CroppedImageIntents.EXTRA_CROPPED_IMAGE, CroppedImage(newest, target)))
        shadowOf(Looper.getMainLooper()).idle()
        // The cropped Uri replaces the original in the selection, and the pair is also returned in
        // result_cropped_images.
        assertEquals(listOf(target), finish(activity))
        val crops = shadowOf(activity).resultIntent.getParcelableArrayListExtra<CroppedImage>("result_cropped_images")!!
        assertEquals(newest to target, crops.single().let { it.originalUri to it.croppedUri })
    }
}
