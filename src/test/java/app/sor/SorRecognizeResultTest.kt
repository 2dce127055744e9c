/*
 * Tests that a recognised certificate number and plate come back as the detector activity's
 * result. `recognize` builds a SorTaskRunner on a synchronous executor with a stub fetcher,
 * records its callbacks and attaches a DetectorResultController that finishes the activity with
 * result extras; two tests use it. The third test feeds a camera frame through DetectorPipeline
 * and SorDetectController to the back-end fixture in `process.backend`. That fixture recognises
 * only the exact bytes registered with it. The last test follows the whole path from the profile
 * edit screen, through the scanner and gallery picker, into the filled form fields.
 */
package app.sor

import android.app.Activity
import android.net.Uri
import app.analytics.AnalyticsContainer
import app.background.BackgroundExecutor
import app.bridetia.SorResultReporter
import app.network.DataFetcher
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.interact.BgInteractor
import com.norlavia.android.bridetia.data.SorNotRecognizedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.sordetector.data.api.SorDataResponse
import android.os.Looper
import app.crash.ErrorStateView
import app.crash.SorDetectWidget
import app.graphics.DetectorPipeline
import app.http.standInClient
import app.sor.control.DetectorStateHolder
import app.sor.frame.FrameHandler
import com.norlavia.android.bridetia.detector.BrideTia
import com.norlavia.android.bridetia.ui.BrideTiaTimeController
import com.norlavia.android.bridetia.ui.SorDetectController
import com.norlavia.android.bridetia.ui.WidgetStatusController
import fines.sordetector.analytics.DetectorAnalytics
import fines.sordetector.analytics.DetectorStateAnalytics
import fines.sordetector.data.SorDataLoader
import org.robolectric.annotation.GraphicsMode
import render.FrameRenderer
import stubs.MediaStoreProvider
import stubs.MediaStoreProvider.Companion.addImage
import org.robolectric.shadows.ShadowToast
import java.io.File
import vision.DetectorConfig
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import ru.mibevia.fines.sordetector.ui.DetectorResultController
import java.net.HttpURLConnection
import java.util.concurrent.Executor
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import app.payment2.DocumentType
import app.payment2.EditMode
import app.profile.nav.ProfileIds
import app.profile.nav.ProfileSection
import app.util.ImageDecoder
import org.robolectric.RuntimeEnvironment
import ru.mibevia.fines.profile.ui.ProfileActivity
import ru.mibevia.fines.sordetector.ui.FinesSorDetectActivity
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class SorRecognizeResultTest : AppTest() {

    class HostActivity : AlrevioActivity()

    /**
     * This fixed Uri is enqueued for recognition and passed to the stub answer.
     */
    private val photo = Uri.parse("file:///tmp/sor.jpg")

    /** The GL side of the scanner: the test hands it the frames the GL thread would read back. */
    private class FrameSource : FrameRenderer {
        /**
         * The pipeline sets this listener when it is constructed; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var listener: FrameRenderer.FrameListener
        override fun setFrameListener(listener: FrameRenderer.FrameListener) { this.listener = listener }
        override fun getFrameBuffer(): ByteBuffer = ByteBuffer.allocate(0)
        override fun feedFrame(data: ByteArray, width: Int, height: Int, rotation: Int) = Unit
        override fun release() = Unit
        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) = Unit
        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) = Unit
        override fun onDrawFrame(gl: GL10?) = Unit
    }

    /** The detector screen's recognition chain: runner, result controller and reporter on one activity. */
    private fun recognize(answer: (Uri) -> SorDataResponse): Pair<HostActivity, MutableList<String>> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Tasks and callbacks run on the calling thread, so `enqueueRecognize` returns only after
        // the callbacks have fired and `events` is complete without idling.
        val direct = Executor { it.run() }
        val executor = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build()
        val source = object : DataFetcher<SorDataResponse> {
            override fun getData(uri: Uri) = answer(uri)
        }
        val runner = SorTaskRunner(BgInteractor(executor, activity.lifecycle), source)
        val events = mutableListOf<String>()
        // The callbacks are success, error with the error's code, and loading; `events` keeps
        // their order.
        runner.observeRecognize({ events += "ok" }, { _, error -> events += "error:${error?.code}" }, { events += "loading" })
        // The controller is not stored. Its effect shows in the result it sets on the activity
        // once the runner succeeds.
        DetectorResultController(SorResultReporter(activity.activityRouter()), runner, AnalyticsContainer(), activity.lifecycle)
        runner.enqueueRecognize(photo)
        return activity to events
    }

    @Test
    fun `recognised plate and certificate go back as the detector's result`() {
        val (activity, events) = recognize { SorDataResponse(sorNumber = "9912345678", carNumber = "А123ВС77") }

        assertEquals(listOf("loading", "ok"), events)
        val shadow = shadowOf(activity)
        // On success the activity gets RESULT_OK, the plate and certificate number as string
        // extras, and then finishes.
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("А123ВС77", shadow.resultIntent.getStringExtra("detector_number_result_key"))
        assertEquals("9912345678", shadow.resultIntent.getStringExtra("detector_sor_result_key"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `an unrecognised photo is an error 406 and returns nothing`() {
        val (activity, events) = recognize { throw SorNotRecognizedException() }

        // A SorNotRecognizedException surfaces as code 406, and no result is set because the
        // activity keeps running.
        assertEquals(listOf("loading", "error:${HttpURLConnection.HTTP_NOT_ACCEPTABLE}"), events)
        assertFalse(activity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a frame the detector takes for a certificate is recognised by the back end and returned`() {
        app.core.AppContext.init(org.robolectric.RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val direct = Executor { it.run() }
        val executor = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build()
        // The buffer is 656 × 784 pixels at four bytes each, which is 2,057,216 bytes. Each byte
        // is filled with i % 251, so the image is not uniform.
        val camera = ByteBuffer.allocateDirect(656 * 784 * 4).apply { for (i in 0 until capacity()) put(i, (i % 251).toByte()) }
        // The back end answers only for this exact JPEG, which SavePhotoTask makes from the same
        // buffer. The test therefore passes only if the app uploads identical bytes.
        process.backend.addRecognition(SavePhotoTask(camera, 656, 784).run().readBytes(), "9912345678", "А123ВС77")

        val config = DetectorConfig(448, 512, 120, 120, false)
        val errorState = ErrorStateView(activity)
        val widget = SorDetectWidget(activity, errorState).also { activity.setContentView(it.root) }
        val frames = FrameSource()
        // Constructing the pipeline with `frames` sets that source's frame listener, which the
        // test uses below.
        val pipeline = DetectorPipeline(activity, config, widget.frame, BrideTia(activity, activity.lifecycle), frames, FrameHandler())
        val analytics = AnalyticsContainer()
        val recognizer = SorTaskRunner(BgInteractor(executor, activity.lifecycle), SorDataLoader(standInClient()) { "ring-1" })
        // SorDetectController is built for its side effects and not kept. It connects the widget,
        // state holders, pipeline and recognizer.
        SorDetectController(
            widget, errorState, WidgetStatusController(widget, errorState, activity.lifecycle, activity.stateRegistry()),
            DetectorAnalytics(analytics), BrideTiaTimeController(activity.stateRegistry(), activity.lifecycle),
            DetectorStateHolder(DetectorStateAnalytics(analytics), activity.stateRegistry()), activity.lifecycle, recognizer, pipeline
        )
        DetectorResultController(SorResultReporter(activity.activityRouter()), recognizer, analytics, activity.lifecycle)

        // The buffer holds 448 × 512 = 229,376 floats alternating between 0.1 and 0.9, sized to
        // the first two DetectorConfig values.
        val grey = FloatBuffer.wrap(FloatArray(448 * 512) { if (it % 2 == 0) 0.1f else 0.9f })
        // This stands in for the GL thread handing over one frame; idling then runs whatever the
        // detector posted to the main thread.
        frames.listener.onFrame(grey, camera)
        shadowOf(Looper.getMainLooper()).idle()

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals("А123ВС77", shadow.resultIntent.getStringExtra("detector_number_result_key"))
        assertEquals("9912345678", shadow.resultIntent.getStringExtra("detector_sor_result_key"))
    }

    private fun idleUntil(done: () -> Boolean) {
        // The loop polls for up to 5 seconds, idling the main looper and sleeping 20 ms between
        // checks. On timeout it returns quietly, and the assertions that follow then fail.
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /**
     * This searches the view tree depth-first and returns the first Toolbar found, or null when
     * there is none.
     */
    private fun toolbar(view: android.view.View): Toolbar? = view as? Toolbar
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { toolbar(group.getChildAt(it)) } }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the scanner shows the picked photo through ImageView.setImageURI
    fun `from the vehicle edit screen a gallery image is recognised by the back end and fills the form`() {
        val app = RuntimeEnvironment.getApplication()
        // Granting camera and media-image permissions up front keeps both screens from stopping on
        // permission requests.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES)
        // The gallery photo is an 800×600 grey bitmap compressed as JPEG at quality 90.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val store = MediaStoreProvider.install()
        // The "gone" entry's file is never written, so reading it fails.
        val gone = store.addImage("1", "Camera", "gone.jpg", 1, File(app.filesDir, "gone.jpg"))
        val image = store.addImage("1", "Camera", "sor.jpg", 2, File(app.filesDir, "sor.jpg").apply { writeBytes(jpeg) })
        // the scanner sends the image as it re-encodes it (656x784 at most, JPEG 85)
        val sent = ByteArrayOutputStream().also { ImageDecoder.decodeBitmap(image, 656f, 784f, true).compress(Bitmap.CompressFormat.JPEG, 85, it) }
        process.backend.addRecognition(sent.toByteArray(), "9912345678", "А123ВС77")

        // The profile screen opens in document-edit mode, adding another vehicle document.
        val edit = Robolectric.buildActivity(ProfileActivity::class.java, Intent(app, ProfileActivity::class.java)
            .putExtra("extra_profile_section", ProfileSection.DOCS_EDIT).putExtra("extra_edit_mode", EditMode.ADD_ANOTHER)
            .putExtra("extra_document_type", DocumentType.VEHICLE)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        edit.findViewById<android.view.View>(ProfileIds.recognizer).performClick()
        // This skips started activities until one targets the scanner. If none is found, the
        // sequence ends at null and `first` throws.
        val scan = generateSequence { shadowOf(edit).nextStartedActivityForResult }.first { it.intent.component?.className == FinesSorDetectActivity::class.java.name }

        // The scanner is started from the captured intent, as if the edit screen had launched it.
        val scanner = Robolectric.buildActivity(FinesSorDetectActivity::class.java, scan.intent).setup().get()
        toolbar(scanner.window.decorView)!!.menu.performIdentifierAction(fines.bridetia.R.id.action_gallery, 0)
        val picker = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(com.norlavia.android.multiselectgallery.pickerphoto.ui.PhotoPickerActivity::class.java.name, picker.intent.component!!.className)
        // a photo whose file can't be read is not decoded: the scanner says so and stays open
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("result_selected_images", arrayListOf(gone)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Не удалось получить фото, попробуйте еще раз", ShadowToast.getTextOfLatestToast())
        assertFalse(scanner.isFinishing)
        // Recognition of the readable photo finishes off the main thread's queue, so the test
        // polls until the scanner finishes.
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("result_selected_images", arrayListOf(image)))
        idleUntil { scanner.isFinishing }

        val result = shadowOf(scanner)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("А123ВС77", result.resultIntent.getStringExtra("detector_number_result_key"))
        assertEquals("9912345678", result.resultIntent.getStringExtra("detector_sor_result_key"))
        // The scanner's result is handed back to the edit screen as the answer to its request.
        shadowOf(edit).receiveResult(scan.intent, result.resultCode, result.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // The form formats the values: "А123ВС77" becomes "А 123 ВС 77", and "9912345678" becomes
        // "99 12 345678".
        assertEquals("А 123 ВС 77", edit.findViewById<EditText>(ProfileIds.enter_car_number_edit).text.toString())
        assertEquals("99 12 345678", edit.findViewById<EditText>(ProfileIds.registration_number_edit).text.toString())
    }
}
