/*
 * Opens FineDetailActivity through DetailIntents for a vehicle and polls until the RecyclerView
 * holds a PhotoListViewHolder with at least one photo. It then clicks that photo and checks the
 * dialog that opens: its ViewPager holds one page, and the gallery has stored the frame URLs as a
 * JSON array in the "gallery_prefs" preferences.
 */
package app.detail

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.detail.model.DetailVehicleInfo
import app.list.items.PhotoListViewHolder
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.detail.ui.FineDetailActivity
import java.time.Duration

/** A fine opened from the app's detail intent shows its photo from the back-end stand-in; a tap opens it in the gallery. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // the photo strip is laid out without scrolling
class FineDetailGalleryTest : AppTest() {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun fineDetailsShowThePhotoOnceReadyAndATapOpensItInTheGallery() {
        val intent = DetailIntents().fineDetailIntent(context, "18810177230101000011", DetailVehicleInfo("А123ВС77", "7701123456"))
        val screen = Robolectric.buildActivity(FineDetailActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list)

        var photos: PhotoListViewHolder? = null
        // Bounds the wait at 10 s. Each turn sleeps in real time, for work on other threads, and
        // advances the paused main looper by 20 ms, for posted and delayed work.
        val deadline = System.currentTimeMillis() + 10_000
        // The count is null while no holder has been found and 0 while the strip is empty; in both
        // cases the loop keeps waiting.
        while (photos?.photoList?.childCount.let { it == null || it == 0 } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Searches for the holder again on every turn, because rows may be rebound as the data
            // arrives.
            photos = (0 until (list.adapter?.itemCount ?: 0)).map(list::findViewHolderForAdapterPosition)
                .filterIsInstance<PhotoListViewHolder>().firstOrNull()
        }
        // If the deadline passes and no holder has appeared, photos!! throws and the test fails.
        assertEquals(1, photos!!.photoList.childCount)

        photos.photoList.getChildAt(0).performClick()
        // Idles the looper so that the work posted by the click runs and shows the dialog.
        shadowOf(Looper.getMainLooper()).idle()

        // getLatestDialog gives the most recently shown dialog, which the test expects to be the
        // gallery.
        val gallery = ShadowDialog.getLatestDialog()
        assertTrue(gallery.isShowing)
        assertEquals(1, gallery.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        // the thumbnail the app asked for: 120dp at this screen's density
        assertEquals(listOf("https://img.autoportal.example/p1/original.jpg?width=120"),
            Gson().fromJson(context.getSharedPreferences("gallery_prefs", 0).getString("gallery_frames_tag", null), Array<String>::class.java).toList())
    }
}
