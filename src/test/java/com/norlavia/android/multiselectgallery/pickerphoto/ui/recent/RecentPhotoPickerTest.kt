/*
 * Runs RecentPhotoPickerActivity over three stub photos with all permissions granted. The list
 * shows a camera tile and a gallery tile before the photos. The first test picks two photos and
 * confirms them. The second picks one photo, then adds two images returned by the gallery tile's
 * external pick, which finishes the screen at once. Results are read only once the activity is
 * finishing, because that happens after looper work.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui.recent

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.imagepicker.ImageSize
import app.imagepicker.PhotoMenuIds
import app.permission.PermissionList
import app.picker.PickerOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import photoupload.AlbumPhotoUploader
import ru.mibevia.fines.app.AppProcess
import stubs.MediaStoreProvider
import stubs.MediaStoreProvider.Companion.addImage

/** Recent-photo picker under App: the media store's photos listed, two picked and saved come back as the result. */
@RunWith(RobolectricTestRunner::class)
class RecentPhotoPickerTest {

    /**
     * The process restarts once before the class and again after each test, so every test starts
     * after a restart.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun begin() = AppProcess.restart()
    }

    @After
    fun end() = AppProcess.restart()

    /**
     * Polls for up to 5 s, idling and sleeping so off-thread work can finish. On timeout it falls
     * through to the asserts.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var photos: List<Uri>

    /** Three photos in the media store, added oldest first. */
    private fun start(): RecentPhotoPickerActivity {
        // photos holds the Uris in insertion order, with last values 1, 2 and 3.
        photos = MediaStoreProvider.install().run { (1L..3L).map { addImage("1", "Camera", "$it.jpg", it) } }
        shadowOf(app).grantPermissions(*PermissionList.getAll())
        val options = PickerOptions(5, ImageSize(1000, 1000), false, false, false, false, false)
        // setClass keeps the uploader's extras but sends them to the recent picker instead of the
        // default picker.
        val intent = AlbumPhotoUploader().createIntent(app, options).setClass(app, RecentPhotoPickerActivity::class.java)
        return Robolectric.buildActivity(RecentPhotoPickerActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun result(activity: Activity): Intent {
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent
    }

    @Test
    fun `started by its intent, the recent photos are listed and two picked ones are returned`() {
        val activity = start()
        val list = activity.findViewById<RecyclerView>(PhotoMenuIds.recycler_view)
        assertEquals("camera and gallery tiles, then the three photos", 5, list.adapter!!.itemCount)
        // With the newest photo first, position 2 is photos[2] and position 4 is photos[0]. The
        // result follows tap order.
        for (position in listOf(2, 4)) {
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(PhotoMenuIds.selectedIcon).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        activity.findViewById<View>(PhotoMenuIds.action_bar).performClick()

        val result = result(activity)
        assertEquals(listOf(photos[2], photos[0]), result.getParcelableArrayListExtra<Uri>("result_selected_images"))
        // result_from is 1 for a pick from the list. The gallery route below returns 3.
        assertEquals(1, result.getIntExtra("result_from", 0))
    }

    @Test
    fun `photos picked in another app from the gallery tile join the selection and are returned at once`() {
        val activity = start()
        val list = activity.findViewById<RecyclerView>(PhotoMenuIds.recycler_view)
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(PhotoMenuIds.selectedIcon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is the gallery tile, which starts an external pick for a result.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val gallery = shadowOf(activity).nextStartedActivityForResult
        // A ClipData with two items stands for a multi-select from another app.
        val picked = ClipData.newRawUri("", Uri.parse("file:///sdcard/a.jpg")).apply { addItem(ClipData.Item(Uri.parse("file:///sdcard/b.jpg"))) }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })

        val result = result(activity)
        // The earlier pick comes first, then the gallery images in ClipData order. No confirm
        // click is needed.
        assertEquals(listOf(photos[2], Uri.parse("file:///sdcard/a.jpg"), Uri.parse("file:///sdcard/b.jpg")),
            result.getParcelableArrayListExtra<Uri>("result_selected_images"))
        assertEquals(3, result.getIntExtra("result_from", 0))
    }
}
