/*
 * Runs PhotoPickerActivity over a stub media store with two albums. Opening the first album starts
 * AlbumActivity with that album's id, name and the picker's maximum. The album's result is passed
 * back to the picker's caller unchanged. Without photo permission the picker shows a toast and
 * finishes.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.imagepicker.ImageSize
import app.picker.PickerOptions
import com.norlavia.android.multiselectgallery.album.ui.AlbumActivity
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
import org.robolectric.shadows.ShadowToast
import photoupload.AlbumPhotoUploader
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppProcess
import stubs.MediaStoreProvider
import stubs.MediaStoreProvider.Companion.addImage

/** The feedback form's picker lists the media store's albums, opens one, and hands back what the album picked. */
@RunWith(RobolectricTestRunner::class)
class PhotoPickerActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = AppProcess.restart()

    @After
    fun end() = AppProcess.restart()

    /**
     * Alternates idling the main looper with short sleeps so work on other threads can post back.
     * After 5 s it stops without failing, leaving the later asserts to report the problem.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun `albums of the media store are listed, an opened album's two photos come back as the picker's result`() {
        // Album "10" gets two images and album "20" one, so two albums are listed.
        val store = MediaStoreProvider.install()
        val older = store.addImage("10", "Camera", "a.jpg", 100)
        store.addImage("20", "Screenshots", "b.jpg", 200)
        val newest = store.addImage("10", "Camera", "c.jpg", 300)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The first PickerOptions value, 5, is the maximum the album receives as
        // album_max_selected.
        val intent = AlbumPhotoUploader().createIntent(app, PickerOptions(5, ImageSize(1000, 1000), true, false, false, false, false))
        val activity = Robolectric.buildActivity(PhotoPickerActivity::class.java, intent).setup().get()

        val albums = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Measure specs of 0 are UNSPECIFIED. Layout is needed before view holders exist.
        albums.measure(0, 0)
        albums.layout(0, 0, 1080, 1920)
        assertEquals(2, albums.adapter!!.itemCount)
        // Position 0 is expected to be album "10", as the extras checked below show.
        albums.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.album_container).performClick()

        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AlbumActivity::class.java.name, album.intent.component!!.className)
        assertEquals("10" to "Camera", album.intent.getStringExtra("album_album_id") to album.intent.getStringExtra("album_album_name"))
        assertEquals(5, album.intent.getIntExtra("album_max_selected", 0))

        // The album's result is faked with the newer image first, and the picker must return this
        // list in the same order.
        val picked = arrayListOf(newest, older)
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("result_selected_images", picked).putExtra("result_is_need_to_send", true))
        // The picker finishes only after handling the album result, so the test polls rather than
        // idling once.
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(picked, shadowOf(activity).resultIntent.getParcelableArrayListExtra<Uri>("result_selected_images"))
    }

    @Test
    fun `without access to the photos the picker says so and closes`() {
        val intent = AlbumPhotoUploader().createIntent(app, PickerOptions(1, ImageSize(1000, 1000), false, false, false, false, false))
        val activity = Robolectric.buildActivity(PhotoPickerActivity::class.java, intent).setup().get()
        val asked = shadowOf(activity).lastRequestedPermission
        // Every requested permission is answered -1, whatever the number asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.permissions_denied), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
